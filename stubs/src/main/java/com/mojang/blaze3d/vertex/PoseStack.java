// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.PoseStack): a stack of JOML pose matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.addLast(new Pose(new Matrix4f())); }

    /** translate(double, double, double) */
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    /** translate(float, float, float) */
    public void m_252880_(float x, float y, float z) { stack.getLast().pose.translate(x, y, z); }
    /** scale */
    public void m_85841_(float x, float y, float z) { stack.getLast().pose.scale(x, y, z); }
    /** mulPose(Quaternionf) */
    public void m_252781_(Quaternionf q) { stack.getLast().pose.rotate(q); }
    /** mulPoseMatrix(Matrix4f) */
    public void m_252931_(Matrix4f m) { stack.getLast().pose.mul(m); }
    /** pushPose */
    public void m_85836_() { stack.addLast(new Pose(new Matrix4f(stack.getLast().pose))); }
    /** popPose */
    public void m_85849_() { stack.removeLast(); }
    /** last */
    public Pose m_85850_() { return stack.getLast(); }

    /**
     * This holds only the position matrix, whereas Minecraft's Pose also keeps a normal matrix
     * that scale and mulPose update.
     */
    public static final class Pose {
        final Matrix4f pose;

        Pose(Matrix4f pose) { this.pose = pose; }

        /** pose */
        public Matrix4f m_252922_() { return pose; }
    }
}
