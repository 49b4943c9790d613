/*
 * Spatial transform limited to per-axis scale and translation, kept in y-up coordinates so top is
 * the larger bound. compose folds a SceneTransform's translation, scale and center into a copy,
 * inverse solves the mapping backwards and caches it, and intersect narrows a copy's clip box,
 * which starts at ±2048, to a group's size; none of these alter the object they are called on.
 */
package unnamed;

public class TranslateScaleTransform extends SpatialTransform implements Cloneable {

    private float translateX = 0;
    private float translateY = 0;
    private float scaleX = 1;
    private float scaleY = 1;

    private TranslateScaleTransform inverseCache;

    private float left;
    private float top;
    private float right;
    private float bottom;
    private boolean changed;
    private boolean visible;

    public TranslateScaleTransform() {
        reset();
    }

    // Applies a SceneTransform to this Transform
    public final SpatialTransform compose(SceneTransform t) {
        TranslateScaleTransform ret = (TranslateScaleTransform)clone();

        // translation
        float[] translate = t.translation.getValue();
        // scale
        float[] scale = t.scale.getValue();
        // center
        float[] center = t.center.getValue();

        if (center[0] != 0 || center[1] != 0) {
            // A point p maps through the new step to s*p + t + c*(1 - s), scaling about center c
            // and then translating; applying this transform's own scale and offset gives the new
            // offset. Example: identity with center (10, 0), scale (2, 1) and translation (5, 0)
            // gives translateX -5 and scaleX 2, so x = 10 maps to 15.
            ret.translateX += this.scaleX*(translate[0] + center[0]*(1 - scale[0]));
            ret.translateY += this.scaleY*(translate[1] + center[1]*(1 - scale[1]));
            ret.scaleX *= scale[0];
            ret.scaleY *= scale[1];
        } else {
            // With a zero center the formula above reduces to this branch.
            ret.translateX += this.scaleX*translate[0];
            ret.translateY += this.scaleY*translate[1];

            ret.scaleX *= scale[0];
            ret.scaleY *= scale[1];
        }

        // The copy may carry this object's cached inverse, which would not match its new scale and
        // offset.
        ret.inverseCache = null;

        return ret;
    }

    public final Object clone() {
        try {
            return super.clone();
        }
        catch(java.lang.CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    // Returns the inverse transform of this Transform
    public final SpatialTransform inverse() {
        if (inverseCache == null) {
            // x' = s*x + t inverts to x = x'/s - t/s, so the offset is computed from the original
            // scale before the scale is inverted below; a zero scale leaves that axis unchanged.
            // Example: scale 2 and offset 10 become 0.5 and -5.
            TranslateScaleTransform ret = (TranslateScaleTransform)clone();
            // Translation
            if (ret.translateX != 0 && ret.scaleX != 0) {
                ret.translateX = -ret.translateX / ret.scaleX;
            }
            if (ret.translateY != 0 && ret.scaleY != 0) {
                ret.translateY = -ret.translateY / ret.scaleY;
            }

            if (ret.scaleX != 0) {
                ret.scaleX = 1.0f / ret.scaleX;
            }
            if (ret.scaleY != 0) {
                ret.scaleY = 1.0f / ret.scaleY;
            }

            inverseCache = ret;
        }
        return inverseCache;
    }

    public final float getLeft() {
        return left;
    }

    public final float getRight() {
        return right;
    }

    public final float getTop() {
        return top;
    }

    public final float getBottom() {
        return bottom;
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public final float getTranslateX() {
        return translateX;
    }

    public final float getTranslateY() {
        return translateY;
    }

    private final void reset() {
        left = -2048.0f;
        // Stored y-up, so top starts at +2048 and bottom at -2048.
        top = 2048.0f;
        right = 2048.0f;
        bottom = -2048.0f;
        changed = false;
        visible = true;
    }

    // Intersects a ChildrenGroup with this Transform
    public final SpatialTransform intersect(ChildrenGroup g) {
        TranslateScaleTransform ret = this;

        if (visible) {
            // Clip to size first
            float[] size = g.size.getValue();
            if (size[0] != -1 || size[1] != -1) {
                ret = (TranslateScaleTransform)clone();

                // The clip box is centred on the translation and spans size times scale.
                // Translation (100, 50), scale 2 and size (40, 20) give left 60, right 140, top 70
                // and bottom 30, each then pulled inside the current bounds.
                float clipLeft = translateX - size[0]*scaleX/2;
                float clipTop = translateY + size[1]*scaleY/2;
                float clipRight = translateX + size[0]*scaleX/2;
                float clipBottom = translateY - size[1]*scaleY/2;

                float scaledLeft = Math.max(left, clipLeft);
                float scaledRight = Math.min(right, clipRight);
                float scaledTop = Math.min(top, clipTop);
                float scaledBottom = Math.max(bottom, clipBottom);

                // Only a negative extent empties the box; a zero-width or zero-height box stays
                // visible.
                if (scaledRight-scaledLeft < 0 || scaledTop-scaledBottom < 0) {
                    ret.visible = false;
                    ret.left = 0.0f;
                    ret.right = 0.0f;
                    ret.top = 0.0f;
                    ret.bottom = 0.0f;
                } else {
                    ret.left = scaledLeft;
                    ret.right = scaledRight;
                    ret.top = scaledTop;
                    ret.bottom = scaledBottom;
                }

                ret.changed = true;
            }
        }

        return ret;
    }

    public final boolean isChanged() {
        return changed;
    }

    public final boolean isVisible() {
        return visible;
    }
}
