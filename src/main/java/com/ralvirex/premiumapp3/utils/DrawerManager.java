/*
 * Controls a DrawerLayout's start-edge drawer. setup registers this object as the drawer listener,
 * and lock, unlock, open and close forward to the layout. The listener callbacks record whether
 * the drawer last finished opening or closing, which onBackPressed reads to decide whether to
 * close it. setup must run with a non-null layout before the other methods, since they dereference
 * it directly.
 */
package com.ralvirex.premiumapp3.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralvirex.premiumapp3.R;

public class DrawerManager implements androidx.drawerlayout.widget.DrawerLayout.DrawerListener {

    @SuppressWarnings("WeakerAccess")
    private DrawerLayout mDrawerLayout;

    /**
     * Null until the first fully-opened or fully-closed callback, so before then onBackPressed
     * reports the back press as unhandled.
     */
    private DrawerOpenedClosedState mDrawerOpenedClosedState;

    public void setup(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
        if (mDrawerLayout != null) {
            // Removing before adding keeps a repeated setup on the same layout from registering
            // this listener twice.
            mDrawerLayout.removeDrawerListener(this);
            mDrawerLayout.addDrawerListener(this);
        }
    }

    public void unlock() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void lock() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Posted on the layout's UI thread; after the delay in milliseconds it closes the drawer and
     * then locks it closed.
     */
    public void lockDrawerDelayed(int delay) {
        mDrawerLayout.postDelayed(() -> {
            closeDrawer();
            lock();
        }, delay);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Returns true only when the last completed transition was an open; during a slide the state
     * still holds the previous value.
     */
    public boolean onBackPressed() {
        boolean handled = false;
        if (mDrawerOpenedClosedState == DrawerOpenedClosedState.OPEN) {
            closeDrawer();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // The drawer view must contain a view with this id. Its alpha follows the slide offset,
        // from 0 when closed to 1 when fully open.
        drawerView.findViewById(R.id.drawerShadow).setAlpha(slideOffset);
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        mDrawerOpenedClosedState = DrawerOpenedClosedState.OPEN;
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        mDrawerOpenedClosedState = DrawerOpenedClosedState.CLOSED;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    public enum DrawerOpenedClosedState{
        OPEN,
        CLOSED
    }
}
