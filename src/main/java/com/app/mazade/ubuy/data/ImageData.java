/*
 * Public URLs of one media item in several sizes, plus a video flag.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class ImageData implements Serializable {
    public String tile,full,small,thumb,main,video;
    public boolean is_video;
}
