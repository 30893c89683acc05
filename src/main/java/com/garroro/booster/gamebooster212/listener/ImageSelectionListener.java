/*
 * Moves a grid's highlight to the given position.
 */
package com.garroro.booster.gamebooster212.listener;

/**
 * Sets which image of a grid is highlighted.
 */
public interface ImageSelectionListener {
    void setSelected(int selectedPosition);
}
