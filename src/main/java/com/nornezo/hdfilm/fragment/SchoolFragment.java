/*
 * Shows a home list screen for a children's video catalogue. onResume loads data: it tries the
 * disk cache first and fetches from the network only when no data could be built.
 * homeDataResponseHandler parses each reply into mDatas, caches the raw JSON and calls drawView;
 * on failure it falls back to the cache. drawView reads up to nine play-history rows from the
 * local database. It then strips the list's old headers and footer, builds a new adapter and adds
 * the headers back. Clicks on headers, rows and history items open other activities, with a slide
 * animation applied through reflection.
 */
package com.nornezo.hdfilm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nornezo.common.components.MyProgressDialog;
import com.nornezo.common.https.HttpDataClient;
import com.nornezo.common.utils.DataBaseHelper;
import com.nornezo.common.utils.DiskCacheHelper;
import com.nornezo.common.utils.StringUtils;
import com.nornezo.hdfilm.AssertListActivity;
import com.nornezo.hdfilm.ColumnListActivity;
import com.nornezo.hdfilm.MainActivity;
import com.nornezo.hdfilm.MyApplication;
import com.nornezo.hdfilm.PlayHistoryActivity;
import com.nornezo.hdfilm.R;
import com.nornezo.hdfilm.WasuDetailActivity;
import com.nornezo.hdfilm.WasuDetailPlayerActivity;
import com.nornezo.hdfilm.adapter.SchoolAdapter;
import com.nornezo.hdfilm.components.BannerView;
import com.nornezo.hdfilm.components.HistoryItemView;
import com.nornezo.hdfilm.components.OnAssertItemClickListener;
import com.nornezo.hdfilm.model.ColumnDataItem;
import com.nornezo.hdfilm.model.ColumnItem;
import com.nornezo.hdfilm.utils.ShowMessage;
import com.nornezo.hdfilm.utils.StatisticsTools;
import com.nornezo.hdfilm.widget.CusPtrClassicFrameLayout;
import com.nornezo.models.datas.AssetItem;
import com.nornezo.models.item.PlayHistoryDO;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Fragment
 */
public class SchoolFragment extends Fragment implements AdapterView.OnItemClickListener, OnAssertItemClickListener {
    /**
     * Page name sent to the page start and end analytics calls in onResume and onPause, and passed
     * to onAppPageLevel on row clicks.
     */
    private static final String TAG = "SchoolFragment";

    /**
     * Filled by ViewUtils.inject in onCreateView; null until then.
     */
    @ViewInject(R.id.listview_recomm)
    ListView listView = null;
    /**
     * Rebuilt from mDatas on every drawView, so it always matches the last parsed response.
     */
    private SchoolAdapter adapter = null;
    /**
     * Banner header; replaced on each draw and paused or resumed with the fragment lifecycle.
     */
    BannerView mBannerView = null;
    MainActivity mActivity = null;
    /**
     * Latest play-history rows, newest first, at most nine; null and empty both mean no history
     * strip.
     */
    List<PlayHistoryDO> histories = null;
    private DbUtils dbUtils;

    @ViewInject(R.id.empty_view)
    LinearLayout empty_view;

    private LayoutInflater mInflater;
    private CusPtrClassicFrameLayout mPtrFrame;

    /**
     * Header views inflated once in onCreateView and detached and re-added by each drawView, so
     * they are never inflated twice.
     */
    private View categoryView, columnRecommendView, columnHistoryView, layout_last_pic;
    private LinearLayout ll_history;
    private ImageView iv_history_icon;

    private View mFootView;
    private TextView imgvRecommendFoot;

    LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // ViewUtils.inject below needs this root view, and initView reads the pull-to-refresh
        // frame from it.
        View view = layoutInflater.inflate(R.layout.fragment_school, null);
        inflater = layoutInflater;
        categoryView = layoutInflater.inflate(R.layout.view_category, null, false);
        columnRecommendView = layoutInflater.inflate(R.layout.view_column_recommend, null, false);
        columnHistoryView = layoutInflater.inflate(R.layout.view_column_history, null, false);
        layout_last_pic = layoutInflater.inflate(R.layout.layout_history_last_pic, null, false);
        // Hidden until drawView finds at least one history row.
        columnHistoryView.setVisibility(View.GONE);

        // Must run before empty_view and listView are touched below, because injection is what
        // assigns them.
        ViewUtils.inject(this, view);
        this.dbUtils = DataBaseHelper.getInstance(getContext());
        this.mInflater = layoutInflater;
        // The cast fails with ClassCastException if the fragment is hosted by any other activity.
        this.mActivity = (MainActivity) getActivity();

        this.empty_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                // Tapping the empty view retries: it fetches from the network when nothing has
                // loaded, or redraws from data already held.
                if (SchoolFragment.this.mDatas == null) {
                    getHomeDataList();

                } else {
                    drawView();
                }
            }
        });
        initView(view);
        return view;
    }

    private void initView(View convertView) {
        this.mPtrFrame = ((CusPtrClassicFrameLayout) convertView.findViewById(R.id.ptr_recommend));
        // Pull-to-refresh only starts a fetch; the handler's onFinish and onFailure call
        // refreshComplete to close the header.
        this.mPtrFrame.setLastUpdateTimeRelateObject(this);
        this.mPtrFrame.setPtrHandler(new PtrHandler() {
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHomeDataList();
            }

            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start a refresh only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Tuning values for the pull gesture: 1.7 resistance, refresh at 1.2 times the header
        // height, 200 ms and 1000 ms close durations.
        this.mPtrFrame.setResistance(1.7F);
        this.mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2F);
        this.mPtrFrame.setDurationToClose(200);
        this.mPtrFrame.setDurationToCloseHeader(1000);
        this.mPtrFrame.disableWhenHorizontalMove(true);
        // With pull-to-refresh off, the refresh starts on release rather than while dragging, and
        // the header stays visible until refreshComplete.
        this.mPtrFrame.setPullToRefresh(false);
        this.mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Before any data exists only the empty view shows; drawView swaps the two visibilities
        // back.
        if (this.mDatas == null) {
            this.empty_view.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        }

        ll_history = (LinearLayout) columnHistoryView.findViewById(R.id.ll_history);
        iv_history_icon = (ImageView) columnHistoryView.findViewById(R.id.iv_history_icon);
        // The history strip's icon opens the full play-history screen, passing no category.
        iv_history_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gotoActivity(PlayHistoryActivity.class, null);
            }
        });

        mFootView = mInflater.inflate(R.layout.item_recommend_foot, null);
        imgvRecommendFoot = (TextView) mFootView.findViewById(R.id.imgvRecommendFoot);
        imgvRecommendFoot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The footer text acts as a back-to-top control.
                listView.smoothScrollToPosition(0);
            }
        });

        //分类
        ImageView column_py = (ImageView) categoryView.findViewById(R.id.column_py);
        ImageView column_math = (ImageView) categoryView.findViewById(R.id.column_math);
        ImageView column_english = (ImageView) categoryView.findViewById(R.id.column_english);
        ImageView column_gs = (ImageView) categoryView.findViewById(R.id.column_gs);
        ImageView column_art = (ImageView) categoryView.findViewById(R.id.column_art);
        ImageView column_xg = (ImageView) categoryView.findViewById(R.id.column_xg);
        ImageView column_gx = (ImageView) categoryView.findViewById(R.id.column_gx);
        ImageView column_qs = (ImageView) categoryView.findViewById(R.id.column_qs);

        // Each category icon follows the same pattern. It logs an icon_N event to both analytics
        // tools and opens the asset list with its label as the CATEGORY extra.
        column_py.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsTools.onEvent(MyApplication.mContext, "icon_1");
                MobclickAgent.onFolderClick(MyApplication.mContext, "icon_1", "拼音", null);
                getNext("拼音");
            }
        });
        column_math.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StatisticsTools.onEvent(MyApplication.mContext, "icon_2");
                MobclickAgent.onFolderClick(MyApplication.mContext, "icon_2", "数学", null);
                getNext("数学");
            }
        });
        column_english.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StatisticsTools.onEvent(MyApplication.mContext, "icon_3");
                MobclickAgent.onFolderClick(MyApplication.mContext, "icon_3", "英语", null);
                getNext("英语");
            }
        });
        column_gs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StatisticsTools.onEvent(MyApplication.mContext, "icon_4");
                MobclickAgent.onFolderClick(MyApplication.mContext, "icon_4", "故事", null);
                getNext("故事");
            }
        });
        column_art.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StatisticsTools.onEvent(MyApplication.mContext, "icon_5");
                MobclickAgent.onFolderClick(MyApplication.mContext, "icon_5", "艺术", null);
                getNext("艺术");
            }
        });
        column_xg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StatisticsTools.onEvent(MyApplication.mContext, "icon_6");
                MobclickAgent.onFolderClick(MyApplication.mContext, "icon_6", "习惯", null);
                getNext("习惯");
            }
        });
        column_gx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StatisticsTools.onEvent(MyApplication.mContext, "icon_7");
                MobclickAgent.onFolderClick(MyApplication.mContext, "icon_7", "国学", null);
                getNext("国学");
            }
        });
        column_qs.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                StatisticsTools.onEvent(MyApplication.mContext, "icon_8");
                MobclickAgent.onFolderClick(MyApplication.mContext, "icon_8", "情商", null);
                getNext("情商");
            }
        });

    }

    /**
     * A null label opens nothing.
     */
    private void getNext(String child){
        if (child != null) {
            gotoActivity(AssertListActivity.class, child);
        }
    }

    /**
     * The transition is applied by calling overridePendingTransition on the activity through
     * reflection. Any failure, including a null activity when the fragment is detached, is printed
     * and the animation is simply skipped.
     */
    private void overridePendingTransition(Activity activity, int inAnimId, int outAnimId) {
        try {
            Class clazz = activity.getClass();
            Method method = clazz.getMethod("overridePendingTransition", int.class, int.class);
            method.invoke(activity, inAnimId, outAnimId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //推荐内容
    ColumnDataItem mDatas;
    /**
     * One handler instance serves every home-data request, whether from onResume, pull-to-refresh
     * or the empty-view retry.
     */
    AsyncHttpResponseHandler homeDataResponseHandler = new JsonHttpResponseHandler() {
        // A detached fragment ignores the reply. Otherwise the refresh header is closed, an error
        // toast shows, and the cached copy is loaded so the list can still draw.
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (SchoolFragment.this.getActivity() == null) {
                return;
            }
            if (SchoolFragment.this.mPtrFrame != null) {
                SchoolFragment.this.mPtrFrame.refreshComplete();
            }
            ShowMessage.showToast(SchoolFragment.this.getActivity(), SchoolFragment.this.getString(R.string.data_loading_error));
            loadLocalData();
        }

        // Runs after both success and failure, so the progress dialog opened in onStart is always
        // closed.
        public void onFinish() {
            MyProgressDialog.closeDialog();
            if (SchoolFragment.this.mPtrFrame != null) {
                SchoolFragment.this.mPtrFrame.refreshComplete();
            }
        }

        public void onProgress(int bytesWritten, int totalSize) {
        }

        // Besides library retries, onSuccess calls this directly for an empty reply; it only shows
        // the error toast and does not read the cache.
        public void onRetry() {
            if (SchoolFragment.this.getActivity() == null) {
                return;
            }
            ShowMessage.showToast(SchoolFragment.this.getActivity(), SchoolFragment.this.getString(R.string.data_loading_error));
        }

        public void onStart() {
            // The blocking dialog appears only on a first load. Refreshes while data is shown rely
            // on the pull header instead.
            if (SchoolFragment.this.mDatas == null) {
                MyProgressDialog.display(SchoolFragment.this.getActivity());
            }
        }

        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (SchoolFragment.this.getActivity() == null) {
                return;
            }
            // A null or empty JSON object counts as a failed load.
            if ((response == null) || (response.length() <= 0)) {
                onRetry();
                return;
            }
            try {
                // The reply is parsed before it is cached. A response that throws while parsing is
                // neither cached nor drawn, and the previous mDatas stays in place.
                SchoolFragment.this.mDatas = new ColumnDataItem(response);
                // Cached under the request URL, the same key loadLocalData reads.
                DiskCacheHelper.getInstance(MyApplication.mContext).saveDataToCache("http://api.kidsvideo.example/Child/home", response.toString());
                drawView();
                return;
            } catch (JsonSyntaxException jsonSyntaxException) {
                jsonSyntaxException.printStackTrace();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    };

    private void getHomeDataList() {
        RequestParams requestParams = new RequestParams();
        // Fixed endpoint with no parameters; every result arrives in homeDataResponseHandler.
        String url = "http://api.kidsvideo.example/Child/home";
        HttpDataClient.get(url, requestParams, this.homeDataResponseHandler);
    }

    //拿本地的数据
    private void loadLocalData() {
        // Reads the last reply cached by onSuccess. A null or empty string leaves mDatas untouched
        // and draws nothing.
        String data = DiskCacheHelper.getInstance(
                MyApplication.mContext).getDataFromCache(
                "http://api.kidsvideo.example/Child/home");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Parse errors are only printed, so mDatas stays unchanged and drawView is not
                // called.
                mDatas = new ColumnDataItem(jsonObject);
                drawView();
            } catch (JsonSyntaxException e1) {
                e1.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 绘制详细首页
     */
    private void drawView() {
        //返回包括行索引从0到8的9条记录，行将被根据date_time值降序排列
        try {
            // If the query throws, histories is left as this empty list rather than the previous
            // rows, and the history strip is hidden.
            histories = new ArrayList<>();
            histories = this.dbUtils.findAll(Selector.from(PlayHistoryDO.class)
                    .orderBy("date_time", true).limit(9));
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Data is now available, so the empty placeholder gives way to the list.
        if (empty_view != null) {
            empty_view.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }

        //最近播放
        if (histories != null && histories.size() > 0) {
            if (columnHistoryView != null) {
                columnHistoryView.setVisibility(View.VISIBLE);
            }
            // The history icon follows the same visibility as the history header.
            iv_history_icon.setVisibility(View.VISIBLE);
        } else {
            if (columnHistoryView != null) {
                columnHistoryView.setVisibility(View.GONE);
            }
            iv_history_icon.setVisibility(View.GONE);
        }

        //取消刷新动画
        if (mPtrFrame != null) {
            this.mPtrFrame.refreshComplete();
        }

        //移除之前添加的header和footer
        if (mBannerView != null) {
            // The old banner's handler is removed before the banner is dropped, so a replaced
            // banner stops using it.
            mBannerView.removeHandler();
            listView.removeHeaderView(mBannerView);
            mBannerView = null;
        }
        // Every header and the footer are detached first. Without this, each onResume redraw would
        // stack duplicate headers and footers.
        if (categoryView != null) {
            listView.removeHeaderView(categoryView);
        }
        if (columnHistoryView != null) {
            listView.removeHeaderView(columnHistoryView);
        }
        if (columnRecommendView != null) {
            listView.removeHeaderView(columnRecommendView);
        }
        if (mFootView != null) {
            listView.removeFooterView(mFootView);
        }

        //利用adapter进行绘制
        if (adapter != null) {
            // Requires mDatas to be non-null; every caller of drawView checks this before calling
            // it.
            adapter = null;
        }
        if (getActivity() != null) {
            // No adapter is made while detached; the later setAdapter then receives null.
            adapter = new SchoolAdapter(getContext(), null);

        }
        if (adapter != null) {
            adapter.addRes(mDatas.datas);
        }

        // The history strip is filled before its header is re-added below.
        drawHistoryView();//最近播放历史

        //顶部广告
        if (getActivity() != null) {
            // A fresh BannerView is made on each draw. The old one was stopped and dropped when the
            // headers were removed above.
            mBannerView = new BannerView(getActivity(), mDatas, mPtrFrame);
            // Banner item clicks come back to onClick(ColumnItem) in this fragment.
            mBannerView.setOnAssertItemClickListener(this);
            try {
                // Header order sets list positions: banner, category, optional history, recommend
                // title. onItemClick relies on this, subtracting 4 or 3. Exceptions while adding
                // are swallowed.
                listView.addHeaderView(mBannerView, null, false);
                listView.addHeaderView(categoryView, null, false);
                if (histories != null && histories.size() > 0) {
                    listView.addHeaderView(columnHistoryView, null, false);
                }
                listView.addHeaderView(columnRecommendView, null, false);
                //移除header上方的divider图（区分不同header）
                listView.setHeaderDividersEnabled(false);//header的分割线
            } catch (Exception e) {
            }
        }

        // Headers and the footer are added before setAdapter; older platform versions require this
        // for ListView headers.
        listView.addFooterView(mFootView, null, false);

        //移除footer上方的divider图
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(this);//监听

        // ListView wraps the adapter so positions include headers; getAdapter below returns that
        // wrapper.
        listView.setAdapter(adapter);

        //测量列表项高度
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int count = listAdapter.getCount();

            for (int i = 0; i < count; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }

    }

    /**
     * Rebuilds the horizontal strip with one item per history row, followed by the shared end
     * picture.
     */
    private void drawHistoryView() {
        // Clearing first also detaches layout_last_pic. One view instance is re-added on every
        // draw, and adding it while it still has a parent would throw.
        ll_history.removeAllViews();
        if (histories != null && histories.size() > 0) {
            for (int i = 0; i < histories.size(); i++) {
                PlayHistoryDO historyDO = histories.get(i);

                HistoryItemView historyItemView = new HistoryItemView(getContext(), historyDO);
                // The record is kept on the view so the shared click logic can read it back
                // without capturing the loop variable.
                historyItemView.setTag(historyDO);


                //设置item点击监听
                historyItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlayHistoryDO playHistory = (PlayHistoryDO) v.getTag();

                        Intent intent = new Intent(getActivity(), WasuDetailActivity.class);
                        // A stored episode is passed as the item to select on the detail screen.
                        if (!TextUtils.isEmpty(playHistory.episode)) {//最近播放
                            intent.putExtra("mSelectId", playHistory.episode);
                        }
                        // The album id takes precedence for the detail URL, with the episode id as
                        // fallback. If both are empty, the click does nothing.
                        if (!TextUtils.isEmpty(playHistory.cid)) {//专辑id
                            String url = "http://api.kidsvideo.example/Phone/vodinfo/id/" + playHistory.cid;
                            intent.putExtra("DETAIL_URL", url);
                            StatisticsTools.onEvent(MyApplication.mContext, "zui_jin_play");
                            startActivity(intent);
                            overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);

                        } else if (!TextUtils.isEmpty(playHistory.episode)) {//视频id
                            String url = "http://api.kidsvideo.example/Phone/vodinfo/id/" + playHistory.episode;
                            intent.putExtra("DETAIL_URL", url);
                            StatisticsTools.onEvent(MyApplication.mContext, "zui_jin_play");
                            startActivity(intent);
                            overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);

                        }
                    }
                });

                ll_history.addView(historyItemView);
            }
            //添加最后一张图
            ll_history.addView(layout_last_pic);
        }
    }

    @Override
    public void onResume() {
        // Restarts the banner handler stopped in onPause.
        if (this.mBannerView != null) {
            this.mBannerView.resumeHandler();
        }
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(TAG);
        // The cache is tried before the network. When a cached copy exists, onResume only redraws,
        // and fresh data comes from pull-to-refresh. A non-null mDatas is redrawn on every resume,
        // which also refreshes the history strip.
        if (this.mDatas == null) {
            loadLocalData();
            if (this.mDatas == null) {
                this.getHomeDataList();
            } else {
                drawView();
            }
        } else {
            drawView();
        }
    }

    @Override
    public void onPause() {
        // Stops the banner handler while the page is hidden; onResume resumes it.
        if (this.mBannerView != null) {
            this.mBannerView.stopHandler();
        }
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mBannerView != null) {
            // Releases the banner handler when the fragment is destroyed.
            this.mBannerView.removeHandler();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ColumnListActivity.class);
        // Positions count the headers added in drawView. With history, position 4 maps to adapter
        // item 0; without history, position 3 maps to item 0. In both cases the event key is
        // yunying_0.
        int headerCount = histories != null && histories.size() > 0 ? 4 : 3;
        ColumnItem item = adapter.getItem(position - headerCount);
        StatisticsTools.onEvent(MyApplication.mContext, "yunying_" + (position - headerCount));


        MobclickAgent.onAppPageLevel(MyApplication.mContext, TAG, 3, position - 1,
                item.title, item.info, null);
        // The column list screen receives the item's info and icon.
        intent.putExtra("info", item.info);
        intent.putExtra("icon", item.icon);
        startActivity(intent);
    }

    public void gotoActivity(Class cls, String child) {
        Intent intent = new Intent(getActivity(), cls);
        // The CATEGORY extra is added only for a non-empty label; the history icon passes null and
        // sends none.
        if (child != null && !StringUtils.isEmpty(child)) {
            intent.putExtra("CATEGORY", child);
        }
        startActivity(intent);
        overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Bundle key flagging that the player was opened from the home banner.
     */
    private static final String REGION_HOME = "home";

    @Override
    public void onClick(ColumnItem item) {
        Intent intent = new Intent(getActivity(), WasuDetailPlayerActivity.class);
        Bundle bundle = new Bundle();
        AssetItem detailData = new AssetItem();
        if (item != null) {
            detailData.info = item.info;
        } else {
            return;
        }

        bundle.putSerializable("DETAIL", detailData);
        bundle.putBoolean(REGION_HOME, true);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
    }
}
