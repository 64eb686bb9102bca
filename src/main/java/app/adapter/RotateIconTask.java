package app.adapter;

import android.widget.ImageView;

/**
 * Scheduled step that spins a favorite row's reverse icon. Both modes do the same rotation; mode
 * only tells the scheduled calls apart.
 */
public final class RotateIconTask implements Runnable {
    public final int mode;
        public final FavoriteAdapter adapter;
    public final FavoriteItemHolder holder;
        public RotateIconTask(FavoriteAdapter adapter,
                              FavoriteItemHolder holder,int mode) {
            this.mode = mode;
            this.adapter =adapter;
            this.holder = holder;
        }

        @Override
        public final void run() {
            switch(mode) {
                case 0: {
                    ImageView reverseIcon = this.holder.reverseIcon;
                    FavoriteAdapter.rotateView(this.adapter,reverseIcon);
                } break;
                default: {
                    ImageView reverseIcon = this.holder.reverseIcon;
                    FavoriteAdapter.rotateView(this.adapter,reverseIcon);
                } break;
            }
        }
    }
