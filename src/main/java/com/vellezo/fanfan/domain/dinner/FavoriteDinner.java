/*
 * Adds one integer, EctID, to Dinner, with a plain getter and setter.
 */
package com.vellezo.fanfan.domain.dinner;

public class FavoriteDinner extends Dinner{
    public int getEctID() {
        return EctID;
    }

    public void setEctID(int ectID) {
        EctID = ectID;
    }

    private int EctID;
}
