// Stand-in for Minecraft 1.20.1 (net.minecraft.world.phys.AABB): an axis-aligned box with ray clipping.
package net.minecraft.world.phys;

import java.util.Optional;

public class AABB {
    /** minX, minY, minZ, maxX, maxY, maxZ */
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2); f_82289_ = Math.min(y1, y2); f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2); f_82292_ = Math.max(y1, y2); f_82293_ = Math.max(z1, z2);
    }

    /** clip: where the segment from->to enters the box through a face (empty when it starts inside or misses). */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] best = {1.0};
        boolean hit = false;
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, d = {dx, dy, dz};
        double[] min = {f_82288_, f_82289_, f_82290_}, max = {f_82291_, f_82292_, f_82293_};
        for (int a = 0; a < 3; a++) {
            if (Math.abs(d[a]) <= 1e-7) continue;
            double plane = d[a] > 0 ? min[a] : max[a];
            double t = (plane - o[a]) / d[a];
            if (!(t > 0 && t < best[0])) continue;
            boolean inside = true;
            for (int b = 0; b < 3; b++) {
                if (b == a) continue;
                double v = o[b] + t * d[b];
                if (v < min[b] - 1e-7 || v > max[b] + 1e-7) inside = false;
            }
            if (inside) { best[0] = t; hit = true; }
        }
        return hit ? Optional.of(new Vec3(from.f_82479_ + best[0] * dx, from.f_82480_ + best[0] * dy, from.f_82481_ + best[0] * dz)) : Optional.empty();
    }
}
