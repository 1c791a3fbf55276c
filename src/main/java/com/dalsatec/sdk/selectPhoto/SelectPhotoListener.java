/*
 * Receives the saved photo's path, or "" when nothing was saved.
 */
package com.dalsatec.sdk.selectPhoto;

public interface SelectPhotoListener {
    void selectOver(String path);
}
