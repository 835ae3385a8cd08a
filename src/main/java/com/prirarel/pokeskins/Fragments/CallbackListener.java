/*
 * Declares the single no-argument callback that HomeFragement's host activity must implement.
 */
package com.prirarel.pokeskins.Fragments;

public interface CallbackListener{
    public void callback();
}
