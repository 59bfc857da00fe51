/*
 * Stand-in for the LiteAV SDK's program accessor (not served): hands back the program whose uniforms are uploaded.
 */
package com.tencent.liteav.videobase.yuv;

public class ProgramUniformBinder {
    public static PlanarYuvProgram bind(PlanarYuvProgram program) {
        return program;
    }
}
