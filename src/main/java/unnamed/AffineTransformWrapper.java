/*
 * Keeps a java.awt.geom.AffineTransform in Java2D's downward y axis while its callers work with y
 * pointing up, so compose negates y offsets and angles going in, and getTop, getBottom and
 * getTranslateY negate them going out. compose and intersect return altered clones and never
 * change the object they are called on; intersect returns that object itself when there is nothing
 * to clip. The clip bounds begin at ±2048 and only shrink with each intersect, and inverse
 * computes the inverted matrix once and caches it.
 */
package unnamed;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

public class AffineTransformWrapper extends SpatialTransform implements Cloneable {
    // We keep an internal AffineTransform object
    private AffineTransform transform = new AffineTransform();
    /**
     * Set by inverse and cleared by clone, so a copy whose matrix compose goes on to change never
     * reports a stale inverse.
     */
    private AffineTransformWrapper inverseCache;

    /**
     * Clip box in the matrix's downward y space, so top holds the smaller number; reset puts each
     * side at ±2048.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;
    private boolean changed;
    private boolean visible;

    public AffineTransformWrapper() {
        reset();
    }

    // Applies a SceneTransform to this Transform
    public final SpatialTransform compose(SceneTransform t) {
        AffineTransformWrapper ret = (AffineTransformWrapper)clone();

        float[] translate = t.translation.getValue();
        float[] scale = t.scale.getValue();
        float[] center = t.center.getValue();
        float rotate = t.rotation.getValue();
        float scaleorient = t.scaleOrientation.getValue();

        // Each flag skips a step that would leave the matrix unchanged. Each AffineTransform call
        // below concatenates on the right, so the last step acts first on a point: it is moved by
        // minus center, turned into the scale orientation's frame, scaled, turned back, rotated,
        // then moved by center and translation. With an identity start, translation (5, 0) and
        // scale (2, 2), point (1, 0) becomes (2, 0) and then (7, 0).
        boolean transl = !(translate[0] == 0 && translate[1] == 0);
        boolean scal = !(scale[0] == 1 && scale[1] == 1);
        boolean cent = !(center[0] == 0 && center[1] == 0);
        boolean rot = !(rotate == 0);
        boolean scalorient = !(scaleorient == 0);

        // Step 1: Apply the translation offset.
        if (transl){
            ret.transform.translate(translate[0], -translate[1]);
        }

        // Step 2: Apply the center.
        if (cent){
            ret.transform.translate(center[0], -center[1]);
        }

        // Step 3: Rotation of the object around the z axis
        if (rot) {
            ret.transform.rotate(-rotate);
        }

        // Step 4: The change in orientation of the object caused by
        // the scaling operation.
        if (scalorient) {
            ret.transform.rotate(-scaleorient);
        }

        // Step 5: The scaling transform
        if (scal) {
            ret.transform.scale(scale[0], scale[1]);
        }

        // Step 6: The unrotation due to scaling
        if (scalorient) {
            ret.transform.rotate(scaleorient);
        }

        // Step 7: Undoing of the offset caused by the center
        if (cent){
            ret.transform.translate(-center[0], center[1]);
        }
        return ret;
    }

    public final Object clone() {
        try {
            AffineTransformWrapper result = (AffineTransformWrapper)super.clone();
            // A separate matrix, so the translate, rotate and scale calls compose makes on the
            // copy leave this one unchanged.
            result.transform = new AffineTransform(transform);
            result.inverseCache = null;
            return result;
        }
        catch(java.lang.CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    // Returns the inverse transform of this Transform
    public final SpatialTransform inverse() {
        // Only a successful inversion is cached; a singular matrix, such as one scaled by zero,
        // makes createInverse throw, null is returned and the next call tries again.
        if (inverseCache == null) {
            try {
                AffineTransform inv = transform.createInverse();
                AffineTransformWrapper result = (AffineTransformWrapper)clone();
                result.transform = inv;

                inverseCache = result;
            }
            catch (NoninvertibleTransformException e) {
                // invalid transform, do nothing
            }
        }

        return inverseCache;
    }

    public final AffineTransform getTransform() {
        return transform;
    }

    public final float getLeft() {
        return left;
    }

    public final float getRight() {
        return right;
    }

    public final float getTop() {
        // The stored bounds use java2d's downward y axis
        return -top;
    }

    public final float getBottom() {
        return -bottom;
    }

    public final float getScaleX() {
        return (float)transform.getScaleX();
    }

    public final float getScaleY() {
        return (float)transform.getScaleY();
    }

    public final float getTranslateX() {
        return (float)transform.getTranslateX();
    }

    public final float getTranslateY() {
        return -(float)transform.getTranslateY();
    }

    private final void reset() {
        left = -2048.0f;
        top = -2048.0f;
        right = 2048.0f;
        bottom = 2048.0f;
        changed = false;
        visible = true;
    }

    // Intersects a ChildrenGroup with this Transform
    public final SpatialTransform intersect(ChildrenGroup g) {
        AffineTransformWrapper ret = this;

        if (visible) {
            // Clipping runs unless both sizes are -1, in which case this object is returned
            // without a copy.
            float[] size = g.size.getValue();

            // Clip to size first
            if (size[0] != -1 || size[1] != -1) {
                ret = (AffineTransformWrapper)clone();

                // The clip box is centred on the translation and spans size times scale;
                // -getTranslateY() restores the downward y offset. Translation (100, 50), scale 2
                // and size (40, 20) give left 60, right 140, top -70 and bottom -30.
                float clipLeft = getTranslateX() - size[0]*getScaleX()/2;
                float clipTop = -getTranslateY() - size[1]*getScaleY()/2;
                float clipRight = getTranslateX() + size[0]*getScaleX()/2;
                float clipBottom = -getTranslateY() + size[1]*getScaleY()/2;

                float scaledLeft = Math.max(left, clipLeft);
                float scaledRight = Math.min(right, clipRight);
                float scaledTop = Math.max(top, clipTop);
                float scaledBottom = Math.min(bottom, clipBottom);

                // Only a negative extent empties the box; the zeroed bounds and false visible flag
                // then stay, because later intersect calls skip invisible transforms.
                if (scaledRight-scaledLeft < 0 || scaledBottom-scaledTop < 0) {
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
