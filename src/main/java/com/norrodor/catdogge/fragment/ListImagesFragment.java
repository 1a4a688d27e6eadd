/*
 * Shows pet images for one keyword in a two-column staggered grid with pull-to-refresh and
 * load-more. Each fetch posts a query to an image listing endpoint, parses the JSON reply into
 * ItemObj entries on the network callback, and hands them to the FragmentListHandler as a Message.
 * The handler callback appends them to itemObjs and refreshes the adapter. itemObjs is the very
 * list the RecycleListAdapter was built on, so appending to it and notifying is enough to show new
 * items. The keyword comes from the "word" argument, which onCreate reads before onViewCreated
 * starts the first fetch.
 */
package com.norrodor.catdogge.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrodor.adapter.RecycleListAdapter;
import com.norrodor.catdogge.ImageScaleActivity;
import com.norrodor.catdogge.R;
import com.norrodor.catdogge.handler.FragmentListHandler;
import com.norrodor.uitl.Contants;
import com.norrodor.uitl.MathUtils;
import com.norrodor.uitl.OKHttp;
import com.norrodor.uitl.ToastUtil;
import com.norrodor.uitl.XLog;
import com.norrodor.view.MaterialFlowView;
import com.norrodor.view.PullToRefreshLayout;
import com.norrodor.vo.ItemObj;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListImagesFragment extends Fragment {

    private MaterialFlowView mListView;

    private RecycleListAdapter adapter;

    protected boolean isLoadingData;

    private PullToRefreshLayout rl_content;

    /**
     * Stores the keyword under "word". onCreate dereferences getArguments() without a null check,
     * so the fragment must be created through this method or given the same arguments.
     */
    public static ListImagesFragment newInstance(String word) {
        ListImagesFragment contentFragment = new ListImagesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("word", word);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    protected int res;
    /**
     * Reset to 1 on refresh and incremented on load-more, but getDatas replaces it with a random
     * page before building the URL.
     */
    private int currentpage = 1;
    private String uid = "1915439783";
    /**
     * Only a default: onCreate overwrites it with the "word" argument, and it becomes the ftags
     * query value.
     */
    private String type_word = "doge";
    private String current_uid = "1915439783";
    /**
     * Receives messages from the network callback thread. A what of -1 means the request or the
     * JSON parsing failed, and 1 carries the page's items in obj, appended here on the main
     * thread. Any other value is ignored, and the bundle contents are never read here.
     */
    FragmentListHandler handler = new FragmentListHandler(new FragmentListHandler.HandlerCallback() {
        @Override
        public void callBack(Message msg) {
            switch (msg.what) {
                case -1: // 出异常了
                    ToastUtil.show(getContext(), "服务异常！");
                    rl_content.refreshFinish(0);
                    break;
                case 1:
                    // 结束下拉刷新
                if (rl_content != null) {
                    rl_content.refreshFinish(0);
                }
                    // Caps memory by dropping everything once more than 100 items are held. For
                    // example, with 105 items the list is cleared and only the incoming page, up
                    // to 10 items, remains.
                    if (itemObjs.size() > 100) {
                        itemObjs.clear();
                    }
                    // msg.obj is the List<ItemObj> built in getDatas; only what == 1 messages
                    // carry it.
                    itemObjs.addAll((List<ItemObj>) msg.obj);
                    //刷新UI
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    });
    private Bitmap bitmap;
    /**
     * Shared with the adapter by reference, so it must not be replaced with a new list, only
     * cleared and appended.
     */
    protected List<ItemObj> itemObjs = new ArrayList<>();
    /**
     * Upper bound for the random page number. It starts at 10 and is replaced by the "totalNum"
     * field of each successful response.
     */
    private int totalNum = 10; // 总共有图片的个数

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        public TextView mTextView;

        public ViewHolder(TextView v) {
            super(v);
            mTextView = v;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rl_content = (PullToRefreshLayout) view.findViewById(R.id.rl_content);
        mListView = (MaterialFlowView) view.findViewById(R.id.material_listview);
        mListView.setHasFixedSize(false);
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mListView.setLayoutManager(mStaggeredGridLayoutManager);
        //set data and list adapter
        adapter = new RecycleListAdapter(itemObjs);
        mListView.setAdapter(adapter);
        rl_content.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh empties the grid before the new page arrives, so the handler appends
                // to an empty list.
                itemObjs.clear();
                currentpage = 1;
                getDatas(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                currentpage++;
                getDatas(false);
            }
        });
        // Fetches the first page as soon as the view exists, without waiting for a pull gesture.
        getDatas(true);
        adapter.setOnItemClickListener(new RecycleListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(View view, ItemObj itemData) {
                Intent intent = new Intent(getActivity(), ImageScaleActivity.class);
                // Opens the full-size image: big_url comes from "download_url" and may be null
                // when the reply lacked it.
                intent.putExtra("filePath", itemData.big_url);
                getActivity().startActivity(intent);
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the "word" argument set by newInstance; a missing key yields null and the URL
        // gets the text "null".
        type_word = getArguments().getString("word");
    }

    /**
     * Picks a random category tag and page, posts the query, and reports back only through handler
     * messages: 1 with the parsed items, or -1 on any failure.
     */
    private void getDatas(boolean isFirstLoad) {
        String s = Contants.tags[MathUtils.random(0, Contants.tags.length - 1)];
        currentpage = (currentpage < totalNum) ? currentpage : 1;
        // Keeps the page range non-empty: with totalNum 0 it becomes 1, so the call below is
        // MathUtils.random(1, 2).
        totalNum = (totalNum < 1) ? 1 : totalNum;
        // The page actually requested is random. With totalNum 10 this draws from
        // MathUtils.random(1, 11), so successive loads show varied pages.
        currentpage = MathUtils.random(1, totalNum + 1);

        // rn=10 asks for ten results per page and pn selects the page. The other tag, size and
        // encoding values are fixed.
        String url = "http://image.baidu.com/channel/listjson?tag1=宠物&width=320&height=480&tag2=全部&ie=utf8&ftags="
                + type_word + "&rn=10&pn=" + (currentpage);
        OKHttp.post(getContext(), url, "{}", new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-success status still informs the UI with -1 before the body is closed and
                // the exception is thrown.
                if (!response.isSuccessful()) {
                    handler.sendEmptyMessage(-1);
                    response.body().close();
                    throw new IOException("Unexpected code " + response);
                } else {
                    String result = response.body().string();
                    XLog.d("result-->", result);
                    try {
                        JSONObject mainObject = new JSONObject(result);
                        // When "data" is missing or null, nothing is added and -1 is sent.
                        JSONArray baidudatas = mainObject.isNull("data") ? null
                                : mainObject.getJSONArray("data");
                        if (baidudatas != null) {
                            List<ItemObj> items = new ArrayList<>();
                            // Saved for the next getDatas call, where it bounds the random page.
                            totalNum = mainObject.getInt("totalNum");

                            int count = baidudatas.length();
                            for (int i = 0; i < count; i++) {
                                ItemObj ib = new ItemObj();
                                JSONObject tmp = baidudatas.getJSONObject(i);
                                if (tmp != null) {
                                    ib.url = tmp
                                            .isNull("obj_url") ? null
                                            : tmp
                                            .getString("obj_url");
                                    ib.big_url = tmp
                                            .isNull("download_url") ? null
                                            : tmp
                                            .getString("download_url");
                                    ib.caption_render = tmp
                                            .isNull("desc") ? ""
                                            : tmp
                                            .getString("desc");
                                    // When "like_num" is null or empty, a random count from
                                    // MathUtils.random(2, 100) is shown instead, for example "57".
                                    ib.liked = tmp
                                            .isNull("like_num")
                                            || "".equals(tmp
                                            .getString("like_num")) ? "" + MathUtils.random(2, 100) : tmp
                                            .getString("like_num");
                                    // Entries without an "obj_url" image address are dropped, so
                                    // the grid never gets an item it cannot load.
                                    if (!TextUtils.isEmpty(ib.url))
                                        items.add(ib);
                                }
                            }
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("value", "请求结果");
                            data.putInt("total_number", totalNum);
                            msg.setData(data);
                            msg.what = 1;
                            msg.obj = items;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(-1);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON, or a missing "totalNum", ends here and is reported with
                        // -1 like a network failure.
                        handler.sendEmptyMessage(-1);
                        XLog.e("format json error-->", e);
                    }
                }
            }
        });
    }

    /**
     * The framework re-creates fragments through this no-argument constructor and restores the
     * arguments bundle, so the keyword survives re-creation.
     */
    public ListImagesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_baidu, container, false);
    }

}
