// Stand-in for Bugsee's VideoMode: the screen-recording method a launch would use.
package com.bugsee.library.data;

public enum VideoMode {
    V1,
    V2
}
