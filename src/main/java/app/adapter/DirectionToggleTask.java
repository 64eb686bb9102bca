/*
 * Flips a list item's densityMode between 0 and 1, then asks the FavoriteItemHolder to redraw its
 * density views for the stored position. Mode 0 only toggles and redraws. Any other mode also
 * writes "true" under "FdirectionsRotated" in the shared preferences editor and commits it.
 */
package app.adapter;

import androidx.transition.AppGlobals;

import models.UnitData;

public final class DirectionToggleTask implements Runnable {
    public final int mode;
        public final UnitData item;
        public final FavoriteItemHolder holder;
        public final int position;
        public DirectionToggleTask(UnitData item,
                                   FavoriteItemHolder holder,
                                   int position,int mode) {
            this.mode = mode;
            this.item = item;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public final void run() {
            switch(mode) {
                case 0: {
                    // Only 0 and 1 swap. Any other value, such as -1, stays as it is, but the
                    // views are still redrawn.
                    if (this.item.densityMode != 0) {
                        if (this.item.densityMode == 1) {
                            this.item.densityMode=0;
                        }
                    } else {
                        this.item.densityMode=1;
                    }

                    // The position is the one captured when the task was built, not the holder's
                    // current position.
                    holder.updateDensityViews(this.position);
                } break;
                default: {
                    if (this.item.densityMode != 0) {
                        if (this.item.densityMode == 1) {
                            this.item.densityMode = 0;
                        }
                    } else {
                        this.item.densityMode = 1;
                    }

                    holder.updateDensityViews(this.position);
                    // Remember that the direction hint has been shown
                    AppGlobals.preferencesEditor.putString("FdirectionsRotated", "true");
                    AppGlobals.preferencesEditor.commit();
                } break;
            }
        }
    }
