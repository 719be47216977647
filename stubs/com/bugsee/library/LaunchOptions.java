// Stand-in for Bugsee's LaunchOptions: only the video mode option.
package com.bugsee.library;

import com.bugsee.library.data.VideoMode;

public class LaunchOptions {

    public final VideoOptions Video = new VideoOptions();

    public static class VideoOptions {
        public VideoMode videoMode;
    }
}
