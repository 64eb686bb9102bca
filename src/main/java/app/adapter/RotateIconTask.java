/*
 * A Runnable that, when run, rotates a FavoriteItemHolder's reverse icon through
 * FavoriteAdapter.rotateView. Both branches of the mode switch make the same call, so mode 0 and
 * every other mode behave identically.
 */
package app.adapter;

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
                    FavoriteAdapter.rotateView(this.adapter,this.holder.reverseIcon);
                } break;
                default: {
                    FavoriteAdapter.rotateView(this.adapter,this.holder.reverseIcon);
                } break;
            }
        }
    }
