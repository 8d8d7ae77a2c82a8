/*
 * Runs the game search screen: a typed query, or the field's hint when the field is blank, is
 * saved to a local SQLite table named records and sent to SearchRequestPresenter. Results come
 * back through onSearchResult, which opens GameDetailFragment for the first match. The ten newest
 * saved queries are listed through historyAdapter, and every insert or delete is followed by
 * loadHistory so the list matches the table. Hot games arrive through onHotGamesLoaded and fill a
 * horizontal list whose items also open the detail screen. initialize must run after mView is
 * inflated, because every view lookup reads it.
 */
package com.eldatix.gamecenter.view.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lihang.ShadowLayout;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.HistoryAdapter;
import com.eldatix.gamecenter.adapter.HotSearchAdapter;
import com.eldatix.gamecenter.db.SearchDbHelper;
import com.eldatix.gamecenter.presenter.SearchPresenter;
import com.eldatix.gamecenter.presenter.SearchRequestPresenter;
import com.eldatix.gamecenter.network.request.AppContent;
import com.eldatix.gamecenter.utils.ContextHolder;
import com.eldatix.gamecenter.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements SearchPresenter.SearchCallback {

	private EditText edittext;
	private java.util.List<AppContent> hotGames;
	private ShadowLayout hot_search;
	/**
	 * Shared by the write helpers, each of which reassigns it to a fresh writable handle and
	 * closes it when done.
	 */
	private SQLiteDatabase db;
    private TextView search_view,history_tv;
    private RecyclerView hot_recyclerview;
    private HotSearchAdapter hotSearchAdapter;

    /**
     * Created when the fragment object is built, using the application-wide context from
     * ContextHolder rather than the fragment's own context.
     */
    private SearchDbHelper dbHelper = new SearchDbHelper(ContextHolder.getContext());

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private RecyclerView recyclerview_hist;
    private HistoryAdapter historyAdapter;
    private SearchRequestPresenter mSearchRequestPresenter;
    private TextView clear_all;
    private ImageView back_icon;
    private FrameLayout back_fl;

    @Override
    public void initialize() {
        mSearchRequestPresenter = new SearchRequestPresenter(this);
        search_view = (TextView) mView.findViewById(R.id.search_tv);
        hot_search = (ShadowLayout)mView.findViewById(R.id.hot_search);
        history_tv = (TextView) mView.findViewById(R.id.history_tv);
        initHotRecycler();
        recyclerview_hist = (RecyclerView)mView.findViewById(R.id.recyclerview_hist);
        recyclerview_hist.setLayoutManager(new LinearLayoutManager(getContext()));
        clear_all = (TextView) mView.findViewById(R.id.clear_all);
        back_icon = (ImageView)mView.findViewById(R.id.back_icon);

        edittext = (EditText) mView.findViewById(R.id.edittext);
        back_fl = (FrameLayout)mView.findViewById(R.id.back_fl);
        back_fl.setOnClickListener(this::onBackFlClick);
        back_icon.setOnClickListener(this::onBackIconClick);
        clear_all.setOnClickListener(this::onClearAllClick);
        search_view.setOnClickListener(this::onSearchClick);
        // Enter on key-down does the same work as tapping the search text: hide the keyboard, save
        // the query, refresh history and search.
        edittext.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() ==KeyEvent.ACTION_DOWN){
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					// The existence check uses the trimmed text, so a blank field checks for an
					// empty string while the hint is what gets inserted.
					if (!recordExists(edittext.getText().toString().trim())) {
						if(TextUtils.isEmpty(edittext.getText().toString().trim())){
                            insertRecord(edittext.getHint().toString() );
                        } else {
                            insertRecord(edittext.getText().toString().trim());
                        }

						loadHistory("");
						historyAdapter.notifyDataSetChanged();
					}
					if(edittext.getText().toString().trim() != null) {

						historyAdapter.notifyDataSetChanged();
                        if(TextUtils.isEmpty(edittext.getText().toString().trim())){
                            mSearchRequestPresenter.search(edittext.getHint().toString());
                        } else {
                            mSearchRequestPresenter.search(edittext.getText().toString().trim());
                        }

						// Clearing the field makes afterTextChanged run, which turns the search
						// label back to grey.
						edittext.setText("");
						clear_all.setVisibility(View.VISIBLE);
						history_tv.setVisibility(View.VISIBLE);
					}
				}

				// Returning false leaves the key event unconsumed, so the EditText still gets its
				// normal handling.
				return false;
			}
		});


        edittext.addTextChangedListener(new TextWatcher() {

    		// Holds the text as it was before the edit, so afterTextChanged colours the label by
    		// the previous length rather than the new one.
    		private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            	temp = sequence;
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            	if(temp.length() >= 1){
            		search_view.setTextColor(getResources().getColor(R.color.search_tv));
            	}else{
            		search_view.setTextColor(getResources().getColor(R.color.textGray));
            	}
            }
        });

        // The adapter is created here, after the key listener is attached, so no listener code may
        // run before initialize finishes.
        historyAdapter = new HistoryAdapter();
        historyAdapter.setOnItemSearchListener(this::onHistoryItemSearch);
        historyAdapter.setOnItemDeleteListener(this::deleteHistoryItem);
        loadHistory("");
    }

    private void onBackFlClick(View view) {
        getFragmentManager().popBackStack();
    }

    private void onBackIconClick(View view) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        getFragmentManager().popBackStack();
    }

    private void onClearAllClick(View view) {
        deleteAllRecords();
        List<String> dataList = new ArrayList<>();
        historyAdapter.setData(dataList);
        historyAdapter.notifyDataSetChanged();
        clear_all.setVisibility(View.GONE);
        history_tv.setVisibility(View.GONE);
    }

    /**
     * Unlike the Enter path, this inserts without calling recordExists, so repeated searches of
     * the same text add another row each time.
     */
    private void onSearchClick(View view) {
        if(TextUtils.isEmpty(edittext.getText().toString().trim())){
            insertRecord(edittext.getHint().toString());
        } else {
            insertRecord(edittext.getText().toString().trim());
        }
        loadHistory("");
        historyAdapter.notifyDataSetChanged();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        if(TextUtils.isEmpty(edittext.getText().toString().trim())){
            mSearchRequestPresenter.search(edittext.getHint().toString());
        } else {
            // The text is passed untrimmed here, while the Enter path trims it.
            mSearchRequestPresenter.search(edittext.getText().toString());
        }

        clear_all.setVisibility(View.VISIBLE);
        history_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Searches a saved query directly, without re-saving it or changing the history order.
     */
    private void onHistoryItemSearch(int position, String record) {

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

		mSearchRequestPresenter.search(record);
    }

    private void deleteHistoryItem(int position) {
        // Deletes by name, so every row with the same text goes, not only the tapped one.
        deleteRecord(historyAdapter.getData().get(position));
        loadHistory("");
        // countRecords reads the whole table, so the headers are hidden only once no rows remain.
        if(countRecords() == 0){
            clear_all.setVisibility(View.GONE);
            history_tv.setVisibility(View.GONE);
        }
    }

    private void loadHistory(String name) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// An empty name gives the pattern %%, which matches every row. The descending id order
		// with limit 0,10 keeps the ten newest: with ids 1 to 12 stored, rows 12 down to 3 are
		// shown.
		String sql = "select id as _id,name from records where name like ? order by id desc limit 0,10 ";
		Cursor cursor = db.rawQuery(sql, new String[] { "%" + name + "%" });
		List<String> dataList= new ArrayList<String>();
		while (cursor.moveToNext()) {
			String user = cursor.getString(cursor.getColumnIndex("name"));
			dataList.add(user);
		}
    	cursor.close();

    	// Reattaches the adapter on every call, so the history list is bound after the first load
    	// in initialize.
    	recyclerview_hist.setAdapter(historyAdapter);
		historyAdapter.setData(dataList);
		historyAdapter.notifyDataSetChanged();
				
	}
	
	private void insertRecord(String name) {
		db = dbHelper.getWritableDatabase();
		// The count is only logged; inserts are not capped, and the ten-row limit is applied only
		// when reading.
		Cursor cursor = db.rawQuery("select count(*) from records", null);
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		cursor.close();
		Log.e("---总条数---", count + " ");
	
		db.execSQL("insert into records(name) values(?)", new Object[] { name });
		db.close();
	}
	/**
	 * Used after a single delete to decide whether the history headers stay visible.
	 */
	private long countRecords() {
		db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from records", null);
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		Log.e("---总条数---", count + " ");

		cursor.close();
		db.close();
		return count;
	}
	/**
	 * Exact match, unlike the LIKE search in loadHistory.
	 */
	private boolean recordExists(String name) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select id as _id,name from records where name =?";
		Cursor cursor = db.rawQuery(sql, new String[] { name });

		boolean exists = cursor.moveToNext();
		cursor.close();
		return exists;
	}

	private void deleteAllRecords() {
		db = dbHelper.getWritableDatabase();
		String sql = "delete from records";
		db.execSQL(sql);
		db.close();
	}
	
	private void deleteRecord(String name) {
		db = dbHelper.getWritableDatabase();
		String sql = "delete from records where name=?";
		db.execSQL(sql, new String[] { name });
		db.close();
	}

    @Override
    public void onSearchResult(java.util.List<AppContent> result) {
        if(result != null && result.size() != 0) {
            GameDetailFragment gameDetailFragment = GameDetailFragment.newInstance();
            Bundle arguments = new Bundle();
            // Only the first result is used. The game id arrives as a string, and Integer.valueOf
            // throws NumberFormatException if it is not numeric.
            arguments.putInt("gameid",Integer.valueOf(result.get(0).getGameId()));
            gameDetailFragment.setArguments(arguments);
            replaceFragment(gameDetailFragment);
        } else {
            // An empty or null result shows a toast instead of navigating.
            ToastUtil.showToast("暂时没搜到这个游戏~");
        }

    }

    private void initHotRecycler() {
        hot_recyclerview = (RecyclerView)mView.findViewById(R.id.hot_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hot_recyclerview.setLayoutManager(linearLayoutManager);
        hotSearchAdapter = new HotSearchAdapter(hot_recyclerview);
        hot_recyclerview.setAdapter(hotSearchAdapter);
    }

    @Override
    public void onHotGamesLoaded(java.util.List<AppContent> result) {
        if(result != null && result.size() != 0) {

            hot_search.setVisibility(View.VISIBLE);
            // Copies the string game id into the numeric id field, because openGameDetail reads
            // getId(). Items with an empty game id keep whatever id they already had.
            for(AppContent content : result){
                if(!TextUtils.isEmpty(content.getGameId())){
                    content.setId(Integer.valueOf(content.getGameId()));
                }
            }
        	this.hotGames = result;
            hotSearchAdapter.setData(result);
            hotSearchAdapter.notifyDataSetChanged();
        } else {
            hot_search.setVisibility(View.GONE);
        }

        // Set even when the list is empty; it captures this call's list, so clicks index into the
        // latest loaded result.
        hotSearchAdapter.setOnItemClickListener(position -> openGameDetail(result, position));
    }

    private void openGameDetail(java.util.List<AppContent> games, int position) {
        GameDetailFragment gameDetailFragment = GameDetailFragment.newInstance();
        Bundle arguments = new Bundle();
        arguments.putInt("gameid",games.get(position).getId());
        gameDetailFragment.setArguments(arguments);
        replaceFragment(gameDetailFragment);
    }


	@Override
	public int getlayout() {
		return R.layout.search_view;
	}
}
