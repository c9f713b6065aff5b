/*
 * A RecyclerView view pool that tells an optional observer about view holders leaving it: those
 * dropped by clear() and those turned away because their type's heap is full.
 */
package androidx.recyclerview.widget;

import java.util.ArrayList;

public class NativeRecycledViewPool extends RecyclerView.RecycledViewPool {

    private RecycledViewPoolObserver observer;

    @Override
    public void clear() {
        if (observer != null) {
            for (int i = 0; i < mScrap.size(); i++) {
                for (RecyclerView.ViewHolder holder : mScrap.valueAt(i).mScrapHeap) {
                    observer.onRemovedFromPool(holder);
                }
            }
        }
        // This must run after the loop, because the base clear empties the heaps the loop reads.
        super.clear();
    }

    @Override
    public void putRecycledView(RecyclerView.ViewHolder scrap) {
        final int viewType = scrap.getItemViewType();
        // The lookup creates the type's entry if it is missing, so mScrap.get on the next line is
        // not null.
        final ArrayList<RecyclerView.ViewHolder> scrapHeap = getScrapDataForType(viewType).mScrapHeap;
        // With mMaxScrap 5 and five holders already stored, the holder is not kept and is reported
        // as removed.
        if (mScrap.get(viewType).mMaxScrap <= scrapHeap.size()) {
            if (observer != null) {
                observer.onRemovedFromPool(scrap);
            }
            return;
        }
        super.putRecycledView(scrap);
    }

    private RecyclerView.RecycledViewPool.ScrapData getScrapDataForType(int viewType) {
        RecyclerView.RecycledViewPool.ScrapData scrapData = mScrap.get(viewType);
        if (scrapData == null) {
            scrapData = new RecyclerView.RecycledViewPool.ScrapData();
            mScrap.put(viewType, scrapData);
        }
        return scrapData;
    }

    public RecycledViewPoolObserver getObserver() {
        return observer;
    }

    public void setObserver(RecycledViewPoolObserver observer) {
        this.observer = observer;
    }

    public interface RecycledViewPoolObserver {
        void onRemovedFromPool(RecyclerView.ViewHolder scrap);
    }
}
