// Stand-in for the Microsoft VM's com.ms.dll.Callback (outside library): base of Java window procedures.
package com.ms.dll;

public class Callback {
}
