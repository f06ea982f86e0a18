/*
 * A cache Key that turns a Resource into a new one for the requested output size.
 */
package image.core;

import com.bumptech.glide.GlideContext;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface Transformation2 extends Key
{

    Resource transform( GlideContext imageContext, Resource source, int outWidth, int outHeight );
}
