/* Stand-in for the native renderer library, which is not part of this project and is not rebuilt.
 * It exports the 158 natives of RasterContext and its peers under their current class and method
 * names, gives every peer a unique non-zero nativeid, returns arrays and values of the shapes the
 * Java side relies on (clip, projection, model bounds and positions, hitboxes, sprite sizes), and
 * DRAWS NOTHING. Natives whose arguments it ignores are declared without them (the caller cleans up). */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

typedef struct { jint w, h, n, b[6]; jint *pos; } Peer; /* size, positions, bounds minX maxX minY maxY minZ maxZ */
static Peer *peers, none;
static jlong count;
static jint clip[4], proj[4] = {0, 0, 512, 512};

static Peer *peer(jlong id) { return id > 0 && id <= count ? &peers[id - 1] : &none; }
static jfieldID idfield(JNIEnv *e, jobject o) { return (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), "nativeid", "J"); }
static jlong idof(JNIEnv *e, jobject o) { return o ? (*e)->GetLongField(e, o, idfield(e, o)) : 0; }
static Peer *newpeer(JNIEnv *e, jobject o) {
	peers = realloc(peers, ++count * sizeof(Peer));
	memset(&peers[count - 1], 0, sizeof(Peer));
	(*e)->SetLongField(e, o, idfield(e, o), count);
	return &peers[count - 1];
}
static void release(jlong id) { Peer *p = peer(id); free(p->pos); p->pos = 0; p->n = 0; }
static void bounds(Peer *p) { for (int i = 0; i < 6; i += 2) if (p->b[i + 1] <= p->b[i]) p->b[i + 1] = p->b[i] + 1; }
static jboolean inside(jlong model, jint x, jint y) {
	Peer *p = peer(model);
	return x >= p->b[0] && x <= p->b[1] && y >= p->b[2] && y <= p->b[3];
}
static void hitbox(JNIEnv *e, jlong model, jintArray out) {
	Peer *p = peer(model);
	jint v[6] = {p->b[0], p->b[2], p->b[1], p->b[3], (p->b[1] - p->b[0]) / 2, 1};
	if (out) (*e)->SetIntArrayRegion(e, out, 0, 6, v);
}

#define J(c, n) JNICALL Java_##c##_##n
#define NOP(c, n) JNIEXPORT void J(c, n)(JNIEnv *e, jobject o) {}
#define GET(c, n, t, v) JNIEXPORT t J(c, n)(JNIEnv *e, jobject o) { return v; }
#define NEW(c, n) JNIEXPORT void J(c, n)(JNIEnv *e, jobject o) { bounds(newpeer(e, o)); }
#define FREE(c, n) JNIEXPORT void J(c, n)(JNIEnv *e, jobject o, jlong id) { release(id); }
#define DROP(c) JNIEXPORT void J(c, w)(JNIEnv *e, jobject o) { release(idof(e, o)); (*e)->SetLongField(e, o, idfield(e, o), 0); }
#define BOUND(n, i) GET(ModelNative, n, jint, peer(idof(e, o))->b[i])

/* RasterContext (49) */
NEW(RasterContext, MA) DROP(RasterContext)
NOP(RasterContext, pa) NOP(RasterContext, ya) NOP(RasterContext, FA) NOP(RasterContext, la)
NOP(RasterContext, EA) NOP(RasterContext, ra) NOP(RasterContext, za) NOP(RasterContext, U) NOP(RasterContext, P)
NOP(RasterContext, HA) NOP(RasterContext, va) NOP(RasterContext, f) NOP(RasterContext, F) NOP(RasterContext, da)
NOP(RasterContext, ma) NOP(RasterContext, b) NOP(RasterContext, Z) NOP(RasterContext, aa) NOP(RasterContext, wa)
NOP(RasterContext, t) NOP(RasterContext, X) NOP(RasterContext, GA) NOP(RasterContext, d) NOP(RasterContext, C)
NOP(RasterContext, L) NOP(RasterContext, ZA) NOP(RasterContext, Q) NOP(RasterContext, xa) NOP(RasterContext, N)
NOP(RasterContext, n) NOP(RasterContext, A) NOP(RasterContext, AA) NOP(RasterContext, CA)
GET(RasterContext, r, jint, 0) GET(RasterContext, JA, jint, 0) GET(RasterContext, I, jint, 0) GET(RasterContext, i, jint, 0)
GET(RasterContext, XA, jint, 0) GET(RasterContext, E, jint, 0) GET(RasterContext, M, jint, 0)
JNIEXPORT void J(RasterContext, KA)(JNIEnv *e, jobject o, jint x1, jint y1, jint x2, jint y2) {
	clip[0] = x1; clip[1] = y1; clip[2] = x2; clip[3] = y2;
}
JNIEXPORT void J(RasterContext, T)(JNIEnv *e, jobject o, jint x1, jint y1, jint x2, jint y2) {
	if (clip[0] < x1) clip[0] = x1;
	if (clip[1] < y1) clip[1] = y1;
	if (clip[2] > x2) clip[2] = x2;
	if (clip[3] > y2) clip[3] = y2;
}
JNIEXPORT void J(RasterContext, K)(JNIEnv *e, jobject o, jintArray out) { (*e)->SetIntArrayRegion(e, out, 0, 4, clip); }
JNIEXPORT void J(RasterContext, DA)(JNIEnv *e, jobject o, jint x, jint y, jint zx, jint zy) {
	proj[0] = x; proj[1] = y; proj[2] = zx; proj[3] = zy;
}
JNIEXPORT jintArray J(RasterContext, Y)(JNIEnv *e, jobject o) {
	jintArray a = (*e)->NewIntArray(e, 4);
	(*e)->SetIntArrayRegion(e, a, 0, 4, proj);
	return a;
}
JNIEXPORT void J(RasterContext, H)(JNIEnv *e, jobject o, jint x, jint y, jint z, jintArray out) {
	jint v[3] = {proj[0], proj[1], z};
	if (z != 0) { v[0] += (jint) ((jlong) x * proj[2] / z); v[1] += (jint) ((jlong) y * proj[3] / z); }
	(*e)->SetIntArrayRegion(e, out, 0, 3, v);
}
JNIEXPORT jintArray J(RasterContext, na)(JNIEnv *e, jobject o, jint x, jint y, jint w, jint h) {
	return (*e)->NewIntArray(e, w > 0 && h > 0 ? w * h : 0);
}

/* NativeRasterizer (15) */
NEW(NativeRasterizer, HA) FREE(NativeRasterizer, E)
NOP(NativeRasterizer, W) NOP(NativeRasterizer, M) NOP(NativeRasterizer, r) NOP(NativeRasterizer, Z)
NOP(NativeRasterizer, ta) NOP(NativeRasterizer, H) NOP(NativeRasterizer, na) NOP(NativeRasterizer, O)
JNIEXPORT jboolean J(NativeRasterizer, R)(JNIEnv *e, jobject o, jlong h, jlong m, jint x, jint y) { return inside(m, x, y); }
JNIEXPORT jboolean J(NativeRasterizer, n)(JNIEnv *e, jobject o, jlong h, jlong m, jint x, jint y) { return inside(m, x, y); }
JNIEXPORT void J(NativeRasterizer, f)(JNIEnv *e, jobject o, jlong h, jlong m, jlong s, jintArray out) { hitbox(e, m, out); }
JNIEXPORT void J(NativeRasterizer, UA)(JNIEnv *e, jobject o, jlong h, jlong m, jlong s, jintArray out) { hitbox(e, m, out); }
JNIEXPORT void J(NativeRasterizer, e)(JNIEnv *e, jobject o, jlong h, jlong m, jintArray out) {
	Peer *p = peer(m);
	if (p->n) (*e)->SetIntArrayRegion(e, out, 0, p->n, p->pos);
}

/* ModelNative (37) */
NEW(ModelNative, oa) DROP(ModelNative)
BOUND(V, 0) BOUND(RA, 1) BOUND(fa, 2) BOUND(EA, 3) BOUND(ma, 4) BOUND(HA, 5)
GET(ModelNative, na, jint, 0) GET(ModelNative, G, jint, 0) GET(ModelNative, ua, jint, 0)
GET(ModelNative, WA, jint, 0) GET(ModelNative, da, jint, 0)
GET(ModelNative, NA, jboolean, 0) GET(ModelNative, F, jboolean, 0) GET(ModelNative, r, jboolean, 0)
NOP(ModelNative, I) NOP(ModelNative, P) NOP(ModelNative, C) NOP(ModelNative, a) NOP(ModelNative, FA)
NOP(ModelNative, k) NOP(ModelNative, VA) NOP(ModelNative, LA) NOP(ModelNative, s) NOP(ModelNative, H)
NOP(ModelNative, O) NOP(ModelNative, za) NOP(ModelNative, v) NOP(ModelNative, wa) NOP(ModelNative, p)
NOP(ModelNative, ia) NOP(ModelNative, aa) NOP(ModelNative, l)
JNIEXPORT jobject J(ModelNative, ba)(JNIEnv *e, jobject o, jobject t) {
	jclass c = (*e)->FindClass(e, "Transform");
	return t ? t : (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "()V"));
}
/* fills the spare model with the source's bounds and positions */
JNIEXPORT void J(ModelNative, ZA)(JNIEnv *e, jobject o, jobject spare) {
	Peer *s = peer(idof(e, o)), *d = peer(idof(e, spare));
	free(d->pos);
	*d = *s;
	d->pos = s->n ? memcpy(malloc(s->n * sizeof(jint)), s->pos, s->n * sizeof(jint)) : 0;
}
#define Ob jobject
/* keeps the bounds of the vertices and, per face and group, the positions of its packed vertices */
JNIEXPORT void J(ModelNative, R)(JNIEnv *e, jobject o, Ob rc, Ob slot, jint fc, jint vc, Ob xs, Ob ys, Ob zs, Ob a0, Ob a1, jint i0,
		Ob a2, Ob a3, Ob a4, Ob a5, Ob a6, Ob a7, Ob a8, Ob a9, Ob a10, Ob a11, jbyte b0, Ob a12, jint i1, Ob a13, Ob a14, Ob a15, Ob a16,
		Ob a17, Ob a18, Ob a19, Ob a20, Ob a21, Ob a22, Ob a23, Ob a24, Ob idx, jint faces, jint groups) {
	Peer *p = newpeer(e, o);
	jint *v[3] = {(*e)->GetIntArrayElements(e, xs, 0), (*e)->GetIntArrayElements(e, ys, 0), (*e)->GetIntArrayElements(e, zs, 0)};
	jint *ix = (*e)->GetIntArrayElements(e, idx, 0), k = 0, len = (*e)->GetArrayLength(e, xs);
	for (int j = 0; j < 6; j++) p->b[j] = vc > 0 ? v[j / 2][0] : 0;
	for (int i = 0; i < vc; i++)
		for (int j = 0; j < 3; j++) {
			if (v[j][i] < p->b[2 * j]) p->b[2 * j] = v[j][i];
			if (v[j][i] > p->b[2 * j + 1]) p->b[2 * j + 1] = v[j][i];
		}
	bounds(p);
	p->n = faces * 9 + groups * 3;
	p->pos = malloc((p->n + 1) * sizeof(jint));
	for (int i = 0; i < faces * 3 + groups; i++)
		for (int j = 0; j < 3; j++) p->pos[k++] = ix[i] >= 0 && ix[i] < len ? v[j][ix[i]] : 0;
	for (int j = 0; j < 3; j++) (*e)->ReleaseIntArrayElements(e, j == 0 ? xs : j == 1 ? ys : zs, v[j], JNI_ABORT);
	(*e)->ReleaseIntArrayElements(e, idx, ix, JNI_ABORT);
}

/* NativeRenderer2 (19): sprites keep their constructed size */
#define SIZED(n, ...) JNIEXPORT void J(NativeRenderer2, n)(JNIEnv *e, jobject o, Ob rc, __VA_ARGS__, jint w, jint h) { \
	Peer *p = newpeer(e, o); p->w = w; p->h = h; }
JNIEXPORT void J(NativeRenderer2, EA)(JNIEnv *e, jobject o, Ob rc, jint w, jint h) { Peer *p = newpeer(e, o); p->w = w; p->h = h; }
JNIEXPORT void J(NativeRenderer2, h)(JNIEnv *e, jobject o, Ob rc, jint w, jint h) { Peer *p = newpeer(e, o); p->w = w; p->h = h; }
SIZED(ua, Ob px, jint off, jint scan)
SIZED(ma, Ob pal, Ob idx, Ob alpha, jint off, jint scan)
JNIEXPORT jint J(NativeRenderer2, M)(JNIEnv *e, jobject o, jlong id) { return peer(id)->w; }
JNIEXPORT jint J(NativeRenderer2, wa)(JNIEnv *e, jobject o, jlong id) { return peer(id)->h; }
GET(NativeRenderer2, JA, jint, 0) GET(NativeRenderer2, I, jint, 0) FREE(NativeRenderer2, R)
NOP(NativeRenderer2, N) NOP(NativeRenderer2, A) NOP(NativeRenderer2, CA) NOP(NativeRenderer2, b) NOP(NativeRenderer2, YA)
NOP(NativeRenderer2, RA) NOP(NativeRenderer2, UA) NOP(NativeRenderer2, V) NOP(NativeRenderer2, P) NOP(NativeRenderer2, W)

/* NativeState (17) */
NEW(NativeState, la) FREE(NativeState, AA)
NOP(NativeState, l) NOP(NativeState, XA) NOP(NativeState, va) NOP(NativeState, b) NOP(NativeState, J)
NOP(NativeState, m) NOP(NativeState, VA) NOP(NativeState, NA) NOP(NativeState, za) NOP(NativeState, t)
NOP(NativeState, a) NOP(NativeState, FA) NOP(NativeState, P) NOP(NativeState, w) NOP(NativeState, u)

/* SpriteRenderer (10): fa hands out a NativeResource made here */
NEW(SpriteRenderer, ga) DROP(SpriteRenderer)
NOP(SpriteRenderer, q) NOP(SpriteRenderer, U) NOP(SpriteRenderer, YA) NOP(SpriteRenderer, CA)
NOP(SpriteRenderer, wa) NOP(SpriteRenderer, V) NOP(SpriteRenderer, ka)
JNIEXPORT jobject J(SpriteRenderer, fa)(JNIEnv *e, jobject o) {
	jobject r = (*e)->AllocObject(e, (*e)->FindClass(e, "NativeResource"));
	newpeer(e, r);
	return r;
}

/* fonts, clip masks, resources (11) */
NEW(NativeRenderer, JA) DROP(NativeRenderer) NOP(NativeRenderer, fa) NOP(NativeRenderer, NA)
NEW(NativeRenderer3, S) DROP(NativeRenderer3) NOP(NativeRenderer3, fa) NOP(NativeRenderer3, PA)
NEW(NativeSpanRenderer, ma) DROP(NativeSpanRenderer)
DROP(NativeResource)
