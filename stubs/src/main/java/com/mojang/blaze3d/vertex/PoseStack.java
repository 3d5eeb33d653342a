// Stand-in, not Minecraft: counts pushed poses.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    private int depth;

    public void pushPose() {
        depth++;
    }

    public void popPose() {
        if (--depth < 0) {
            throw new IllegalStateException("Pose stack underflow");
        }
    }
}
