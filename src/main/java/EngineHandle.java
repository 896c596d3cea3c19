/**
 * Runs one scene draw pass and also wraps a native engine handle. renderScene resets two shared
 * queue counters and walks several entity lists chosen by the camera flag. It culls and updates
 * each entity and puts each one that keeps a render id into an early or a late queue. It then
 * sorts and draws the early queue, draws each scene level with per-tile visibility, and finally
 * sorts and draws the late queue. Each instance holds a handle value and its engine, and
 * finalization hands the handle back to that engine.
 */
final class EngineHandle {
    /**
     * Raw handle value that is passed back to the engine on finalization.
     */
    long handle;
    private Engine engine;
    /**
     * Incremented only after releaseHandle returns without throwing.
     */
    static int finalizedCount;

    static final void renderScene(boolean useCamera, byte[][][] depthMap, int baseLevel, byte depthValue, int layer, int flags, boolean multi) {
        // Picks which of the two list heads to walk: index 1 for camera passes, 0 otherwise.
        int listIndex = useCamera ? 1 : 0;

        // The counters are reset before filling, so entries left from the previous call are
        // overwritten rather than drawn again; the arrays themselves are not cleared.
        EarlyQueueSize.count = 0;
        LateQueueSize.count = 0;
        // Advanced once per call, before any entity is updated.
        DrawCycle.value++;

        // Bit 2 of flags skips this list and, further down, all level drawing; bit 1 skips the
        // late, mixed and extra lists. For example, flags 3 fills no queue, so only the particle
        // call runs.
        if ((flags & 2) == 0) {
            SceneEntity node;
            for (node = EntityLists.heads[listIndex]; node != null; node = node.next) {
                if (!EntityCulling.isCulled(node, useCamera, depthMap, baseLevel, depthValue)) {
                    EntityUpdater.update(node);
                    // The update runs before this check, so the update decides the final render
                    // id; -1 keeps the entity out of every queue.
                    if (node.renderId != -1) {
                        EarlyQueue.entries[EarlyQueueSize.count++] = node;
                    }
                }
            }
        }

        if ((flags & 1) == 0) {
            for (SceneEntity node = LateEntityLists.heads[listIndex]; node != null; node = node.next) {
                if (!EntityCulling.isCulled(node, useCamera, depthMap, baseLevel, depthValue)) {
                    EntityUpdater.update(node);
                    if (node.renderId != -1) {
                        LateQueue.entries[LateQueueSize.count++] = node;
                    }
                }
            }

            // Each entity of these lists decides which queue it goes to
            SceneEntity node = MixedEntityLists.heads[listIndex];

            for (; node != null; node = node.next) {
                if (!EntityCulling.isCulled(node, useCamera, depthMap, baseLevel, depthValue)) {
                    // drawsLate is asked before the update here, so the queue choice reflects the
                    // entity's state before it is updated.
                    if (node.drawsLate(-85)) {
                        EntityUpdater.update(node);
                        if (node.renderId != -1) {
                            LateQueue.entries[LateQueueSize.count++] = node;
                        }
                    } else {
                        EntityUpdater.update(node);
                        if (node.renderId != -1) {
                            EarlyQueue.entries[EarlyQueueSize.count++] = node;
                        }
                    }
                }
            }

            // Extra entities are gathered only on passes without the camera flag.
            if (!useCamera) {
                for (int i = 0; i < ExtraEntityCount.count; i++) {
                    if (!EntityCulling.isCulled(ExtraEntities.entries[i], useCamera, depthMap, baseLevel, depthValue)) {
                        EntityUpdater.update(ExtraEntities.entries[i]);
                        if (ExtraEntities.entries[i].renderId != -1) {
                            // Unlike the mixed lists, the queue is chosen here after the update
                            // and after the render id check.
                            if (ExtraEntities.entries[i].drawsLate(-56)) {
                                LateQueue.entries[LateQueueSize.count++] = ExtraEntities.entries[i];
                            } else {
                                EarlyQueue.entries[EarlyQueueSize.count++] = ExtraEntities.entries[i];
                            }
                        }
                    }
                }
            }
        }

        // Sort and draw the early queue
        if (EarlyQueueSize.count > 0) {
            // The bounds passed are the first and the last filled index.
            EarlySorter.sort(EarlyQueue.entries, 0, EarlyQueueSize.count - 1);

            for (int i = 0; i < EarlyQueueSize.count; i++) {
                EntityDrawer.draw(EarlyQueue.entries[i], true, multi);
            }
        }

        // Runs between the early queue and the level draws, whether or not any level is drawn.
        if (ParticleSettings.enabled) {
            SceneToolkit.current.setParticles(0, (Sprite[]) null);
        }

        if ((flags & 2) == 0) {
            for (int level = FirstLevel.value; level < Levels.count; ++level) {
                // Levels at or above baseLevel get depth-map filtering when a depth map is given.
                // Lower levels, or every level when depthMap is null, use the else branch, which
                // tests only occlusion.
                if (level >= baseLevel && depthMap != null) {
                    int width = ViewArea.visible.length;
                    // Clips the view width to the scene edge. For example, a view 104 wide with
                    // SceneOffset.x 60 and scene width 128 gives 164 > 128, so width becomes 104 -
                    // 36 = 68.
                    if (SceneOffset.x + ViewArea.visible.length > SceneSize.width) {
                        width -= SceneOffset.x + ViewArea.visible.length - SceneSize.width;
                    }

                    int height = ViewArea.visible[0].length;
                    if (ModelIds.sceneOffsetY + ViewArea.visible[0].length > InstanceFactory.sceneLength) {
                        height -= ModelIds.sceneOffsetY + ViewArea.visible[0].length - InstanceFactory.sceneLength;
                    }

                    // With accelerated graphics the per-level array is filled but the renderer
                    // receives null. Otherwise TileVisibility.current is both filled and passed.
                    boolean[][] visibility = TileVisibility.current;
                    if (SceneOptions.perLevelVisibility) {
                        if (GraphicsMode.accelerated) {
                            visibility = LevelTileVisibility.levels[level];
                        }

                        // The loops start at the view start indices while the scene tile
                        // coordinates subtract them, so view cell ViewStartX maps to scene tile
                        // SceneOffset.x.
                        for (int x = ViewStartX.value; x < width; ++x) {
                            int sceneTileX = x + SceneOffset.x - ViewStartX.value;
                            for (int y = ViewStartY.value; y < height; ++y) {
                                // Cleared first, so a cell with no tile whose renderLevel equals
                                // this level stays hidden.
                                visibility[x][y] = false;
                                if (ViewArea.visible[x][y]) {
                                    int sceneTileY = y + ModelIds.sceneOffsetY - ViewStartY.value;
                                    // Search downwards for the tile drawn on this level
                                    for (int lowerLevel = level; lowerLevel >= 0; --lowerLevel) {
                                        if (SceneTiles.cells[lowerLevel][sceneTileX][sceneTileY] != null) {
                                            if (SceneTiles.cells[lowerLevel][sceneTileX][sceneTileY].renderLevel == level) {
                                                // && binds tighter than ||, so the tile is hidden in
                                                // two cases: it sits at or above baseLevel with a
                                                // depth entry equal to depthValue, or occlusion
                                                // hides it at this level regardless of baseLevel.
                                                if (lowerLevel >= baseLevel && depthMap[lowerLevel][sceneTileX][sceneTileY] == depthValue || Occlusion.isTileHidden(sceneTileX, sceneTileY, level, -23199)) {
                                                    visibility[x][y] = false;
                                                } else {
                                                    visibility[x][y] = true;
                                                }
                                                // Stops at the highest level whose tile renders on
                                                // this level; matches on lower levels are ignored.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (GraphicsMode.accelerated) {
                        // A non-negative layer selects drawLayer; accelerated draws pass zero
                        // camera coordinates and no visibility array.
                        if (layer >= 0) LevelRenderers.renderers[level].drawLayer(0, 0, 0, null, false, layer, flags);
                        else LevelRenderers.renderers[level].draw(0, 0, 0, null, false, flags);
                        for (int i = 0; i < ObserverCount.count; ++i) {
                            // After each accelerated level draw, every observer gets a new
                            // ClientHub built with level + 1.
                            LevelObservers.observers[i].onLevelDrawn((byte) -104, new ClientHub(level + 1));
                        }
                    } else {
                        // This branch passes false as the fifth argument; the branch for levels
                        // below baseLevel passes true.
                        if (layer >= 0) LevelRenderers.renderers[level].drawLayer(CameraX.value, CameraY.value, CameraZ.value, TileVisibility.current, false, layer, flags);
                        else LevelRenderers.renderers[level].draw(CameraX.value, CameraY.value, CameraZ.value, TileVisibility.current, false, flags);
                    }
                } else {
                    int width = ViewArea.visible.length;
                    if (SceneOffset.x + ViewArea.visible.length > SceneSize.width) {
                        width -= SceneOffset.x + ViewArea.visible.length - SceneSize.width;
                    }

                    int height = ViewArea.visible[0].length;
                    if (ModelIds.sceneOffsetY + ViewArea.visible[0].length > InstanceFactory.sceneLength) {
                        height -= ModelIds.sceneOffsetY + ViewArea.visible[0].length - InstanceFactory.sceneLength;
                    }

                    boolean[][] visibility = TileVisibility.current;
                    if (SceneOptions.perLevelVisibility) {
                        if (GraphicsMode.accelerated) {
                            visibility = LevelTileVisibility.levels[level];
                        }

                        for (int x = ViewStartX.value; x < width; ++x) {
                            int sceneTileX = x + SceneOffset.x - ViewStartX.value;
                            for (int y = ViewStartY.value; y < height; ++y) {
                                // Without a depth test, a cell is visible when the view marks it
                                // and occlusion does not hide it.
                                if (ViewArea.visible[x][y] && !Occlusion.isTileHidden(sceneTileX, y + ModelIds.sceneOffsetY - ViewStartY.value, level, -23199))
                                    visibility[x][y] = true;
                                else
                                    visibility[x][y] = false;
                            }
                        }
                    }

                    if (GraphicsMode.accelerated) {
                        if (layer >= 0) LevelRenderers.renderers[level].drawLayer(0, 0, 0, null, false, layer, flags);
                        else LevelRenderers.renderers[level].draw(0, 0, 0, null, false, flags);
                        for (int i = 0; i < ObserverCount.count; ++i) {
                            LevelObservers.observers[i].onLevelDrawn((byte) -119, new ClientHub(level + 1));
                        }
                    } else {
                        if (layer >= 0) LevelRenderers.renderers[level].drawLayer(CameraX.value, CameraY.value, CameraZ.value, TileVisibility.current, true, layer, flags);
                        else LevelRenderers.renderers[level].draw(CameraX.value, CameraY.value, CameraZ.value, TileVisibility.current, true, flags);
                    }
                }
            }
        }

        // The late queue is drawn after the levels
        if (LateQueueSize.count > 0) {
            // Sorted and drawn after all levels, in the same way as the early queue.
            LateSorter.sort(LateQueue.entries, 0, LateQueueSize.count - 1);
            for (int i = 0; i < LateQueueSize.count; ++i) {
                EntityDrawer.draw(LateQueue.entries[i], true, multi);
            }
        }
    }

    protected final void finalize() throws Throwable {
        try {
            // The handle is returned to the engine first; the counter and super.finalize run only
            // if that call returns normally.
            engine.releaseHandle(handle, -25173);
            finalizedCount++;
            super.finalize();
        } catch (RuntimeException e) {
            // RuntimeExceptions are wrapped with a message built from texts[3]; other throwables
            // pass through unchanged.
            throw ExceptionWrapper.wrap(e, new StringBuffer(texts[3]).append(')').toString());
        }
    }

    EngineHandle(Engine engine, long handle, int unusedArg) {
        try {
            this.handle = handle;
            this.engine = engine;
        } catch (RuntimeException e) {
            // The message records whether engine was null, plus the handle and third argument
            // values.
            throw ExceptionWrapper.wrap(e, new StringBuffer(texts[2]).append(engine != null ? texts[0] : texts[1]).append(',').append(handle).append(',').append(unusedArg).append(')').toString());
        }
    }

    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        // Only single-character input is altered, by XOR with the backspace character; longer
        // arrays are returned as they are.
        if (chars.length == 1) chars[0] ^= '\b';

        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        // The five-entry mask is applied cyclically, indexed by position modulo 5.
        int[] mask = new int[]{107, 82, 98, 45, 8};

        for (int i = 0; length > i; ++i) {
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
        }

        // Interned, so equal results share one instance.
        return new String(chars).intern();
    }

    private static final String[] texts;

    static {
        // Each entry passes through both helpers once, at class load.
        texts = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
    }
}
