/*
 * Loads the locally stored little-game records in pages of up to eight and inserts ad placeholder
 * records between them before handing them to the view. It also deletes records and fetches one
 * recommendation row over the network. Page 1 reloads `recordsCache` from the database. Every page
 * then takes the first eight cached records, and `fillAd` removes them from the cache so the next
 * page starts after them. Later pages only read the cache, so page 1 must be requested first. Work
 * runs on an IO thread and results arrive on the main thread, disposed with the lifecycle owner.
 */
package com.eldatix.gamecenter.business.history.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.bean.PartitionBean;
import com.eldatix.gamecenter.business.history.view.ILittleGameListView;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class LittleGamePresenter extends AbstractPresenter<ILittleGameListView> {
    public static final String TAG = "LittleGamePresenter";

    /**
     * Records not yet handed to the view; replaced on page 1 and shrunk by up to eight on every
     * page.
     */
    public List<LittleGameRecord> recordsCache = new ArrayList<>();
    public LittleGamePresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }
    /**
     * Id -1 marks an item as an ad slot rather than a real record.
     */
    private LittleGameRecord adHolder(){
        LittleGameRecord littleGameRecord = new LittleGameRecord();
        littleGameRecord.setId(-1);
        return littleGameRecord;
    }
    /**
     * Example: 11 cached records on page 1 give r0 r1 ad r2 r3 ad r4 r5 ad r6 r7, 11 items,
     * leaving 3 cached; page 2 then gives ad r8 r9 ad r10.
     */
    private List<LittleGameRecord> convertAdRecords(int page){
        List<LittleGameRecord> records = recordsCache;

        // take at most 8 records from the cache for this page
        List<LittleGameRecord> subList = new ArrayList<>();
        if(records.size() > 8){
            subList = records.subList(0,8);
        }else {
            if(records.size() > 0){
                subList = records.subList(0,records.size());
            }else {
                // An empty cache yields an empty list with no placeholders, which the view treats
                // as the end of the data.
                return subList;
            }
        }

        // The view is copied first, so the page no longer depends on the cache that `fillAd` is
        // about to shrink.
        return fillAd(records,new ArrayList<>(subList),page);
    }
    private List<LittleGameRecord> fillAd(List<LittleGameRecord> totalCache,List<LittleGameRecord> list, int page) {
        List<LittleGameRecord> outlist = new ArrayList<>();
        // every page after the first starts with an ad placeholder
        if (page != 1){
            outlist.add(adHolder());
        }
        int length = list.size();
        // an ad placeholder after every second record, except after the last one
        for (int i = 0; i < length; i++) {
            outlist.add(list.get(i));
            if (i % 2 == 1 && i != length - 1) {
                outlist.add(adHolder());
            }
        }

        // Removes every cached element equal to a taken one, so equal duplicates leave the cache
        // as well.
        totalCache.removeAll(list);
        return outlist;
    }


    private List<LittleGameRecord> generateRecords(boolean perMonth){
       return perMonth ? AppDataBaseManager.getInstance().queryLittleGamesFromMonth():AppDataBaseManager.getInstance().queryAllLittleGamesByDesc() ;
    }
    /**
     * In month mode only the passed records plus those still cached are deleted; the cached ones
     * are appended to the caller's list. Otherwise every stored record is deleted. Errors are
     * swallowed and the view is not told.
     */
    public void cleanRecords(boolean perMonth,List<LittleGameRecord> records){
        Observable.create((ObservableEmitter<Boolean> emitter) ->{
            if(perMonth){
                records.addAll(recordsCache);
                AppDataBaseManager.getInstance().DeleteLittleGame(records.toArray(new LittleGameRecord[0]));
            }else {
                AppDataBaseManager.getInstance().deleteAllLittleGames();
            }
           emitter.onNext(true);
        }).compose(RxDispatcherTools.ioMain()).as(RxDispatcherTools.autoDispose(getLifecycleOwner())).subscribe(result ->{
            if(getView() != null){
                getView().cleanGameRecords();
            }
        }, error -> {});
    }

    /**
     * Does nothing without a lifecycle owner, because the subscription is bound to it.
     */
    public void requestLittleGames(boolean perMonth,int page){

        if(getLifecycleOwner() == null){
            return;
        }
        Observable<List<LittleGameRecord>> observable = Observable.create((ObservableEmitter<List<LittleGameRecord>> emitter) -> {
              if(page == 1){
                  // Only page 1 queries the database, so each fresh first page reflects current
                  // storage.
                  recordsCache = generateRecords(perMonth);

              }
            emitter.onNext(convertAdRecords(page));
        }).compose(RxDispatcherTools.ioMain());

        observable.as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(list -> {
                    if (getView() != null) {
                        getView().loadLocalGames(list);
                    }

        }, error -> {});

    }

    /**
     * Failures are ignored, so the recommendation row simply stays unfilled.
     */
    public void requestRecommendGameList(){
        YBClient.getInstance().create(GameApiService.class).getMyPageRecommend(5)
                .compose(RxDispatcherTools.ioMain())
                .as(RxDispatcherTools.autoDispose(getLifecycleOwner()))
                .subscribe(new ResultCallback<PartitionBean>() {
                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(PartitionBean data) {
                        if(getView() != null){
                            getView().loadSingleRowData(data);
                        }
                    }
                });

    }

}
