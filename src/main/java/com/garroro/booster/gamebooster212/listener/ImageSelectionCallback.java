/*
 * Callback for a tap on an image grid cell, given by position.
 */
package com.garroro.booster.gamebooster212.listener;

/**
 * Told which image of an ImageGridAdapter was tapped.
 */
public interface ImageSelectionCallback {
    void onImageSelected(int position);
}
