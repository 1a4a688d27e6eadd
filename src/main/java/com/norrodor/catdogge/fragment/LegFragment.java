/*
 * Shows pictures scraped from HTML pages in a two-column staggered grid, one page per request.
 * getDatas posts to App.index_url with the offset appended. The okhttp callback runs off the main
 * thread, turns every <img> tag that has a src into an ItemObj, and sends either the list or a
 * failure code to a FragmentListHandler. The handler's callback runs on the main looper, appends
 * to itemObjs (the same list the adapter reads) and ends the pull. Pulling down clears the list
 * and restarts at offset 1; pulling up moves to the next offset.
 */
package com.norrodor.catdogge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrodor.adapter.RecycleListAdapter;
import com.norrodor.catdogge.App;
import com.norrodor.catdogge.ImageScaleActivity;
import com.norrodor.catdogge.R;
import com.norrodor.catdogge.handler.FragmentListHandler;
import com.norrodor.uitl.OKHttp;
import com.norrodor.uitl.ToastUtil;
import com.norrodor.view.MaterialFlowView;
import com.norrodor.view.PullToRefreshLayout;
import com.norrodor.vo.ItemObj;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The pictures of the App.index_url pages in a two-column grid: each <img> is one item. Pulling
 * down reloads offset 1, pulling up appends the next offset.
 */
public class LegFragment extends Fragment {

    /**
     * Each whole tag is matched first, case-insensitively, and SRC and ALT then run only inside
     * that tag, so an alt is never taken from a neighbouring image. SRC and ALT match only
     * lowercase names with double-quoted values.
     */
    private static final Pattern IMG = Pattern.compile("<img\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern SRC = Pattern.compile("src=\"([^\"]*)\"");
    private static final Pattern ALT = Pattern.compile("alt=\"([^\"]*)\"");

    private RecycleListAdapter adapter;
    private PullToRefreshLayout rl_content;
    protected List<ItemObj> itemObjs = new ArrayList<>();
    private int offset = 1;

    /**
     * A what of -1 means the request failed; 1 carries the page's items in obj.
     */
    FragmentListHandler handler = new FragmentListHandler(new FragmentListHandler.HandlerCallback() {
        @Override
        public void callBack(Message msg) {
            // Ends the pull in both outcomes, so the list springs back even when the request
            // failed.
            rl_content.refreshFinish(0);
            if (msg.what == -1) {
                ToastUtil.show(getContext(), "服务异常！");
                return;
            }
            // Appends rather than replaces: a refresh empties the list before requesting, while a
            // load-more keeps earlier pages. For example, if offset 1 brings 20 items and offset 2
            // brings 15, the grid holds 35.
            itemObjs.addAll((List<ItemObj>) msg.obj);
            adapter.notifyDataSetChanged();
        }
    });

    public static LegFragment newInstance() {
        return new LegFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_baidu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rl_content = (PullToRefreshLayout) view.findViewById(R.id.rl_content);
        MaterialFlowView mListView = (MaterialFlowView) view.findViewById(R.id.material_listview);
        mListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new RecycleListAdapter(itemObjs);
        mListView.setAdapter(adapter);
        rl_content.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                itemObjs.clear();
                offset = 1;
                getDatas();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The offset moves on before the request is made and stays moved whatever the
                // answer.
                offset++;
                getDatas();
            }
        });
        adapter.setOnItemClickListener(new RecycleListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(View view, ItemObj itemData) {
                Intent intent = new Intent(getActivity(), ImageScaleActivity.class);
                // The full-size URL equals the grid URL, since getDatas sets big_url to url.
                intent.putExtra("filePath", itemData.big_url);
                getActivity().startActivity(intent);
            }
        });
        getDatas();
        super.onViewCreated(view, savedInstanceState);
    }

    private void getDatas() {
        OKHttp.post(getContext(), App.index_url + offset, "{}", new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // This callback is off the main thread, so it only posts a message; the toast and
                // grid updates happen in the handler's callback.
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    handler.sendEmptyMessage(-1);
                    // The body is not read on this path, so it is closed here.
                    response.body().close();
                    return;
                }
                List<ItemObj> items = new ArrayList<>();
                Matcher img = IMG.matcher(response.body().string());
                while (img.find()) {
                    Matcher src = SRC.matcher(img.group());
                    // Tags without a matching src give no item; a missing alt gives an empty
                    // caption.
                    if (src.find()) {
                        Matcher alt = ALT.matcher(img.group());
                        ItemObj ib = new ItemObj();
                        ib.url = src.group(1);
                        ib.big_url = ib.url;
                        ib.caption_render = alt.find() ? alt.group(1) : "";
                        items.add(ib);
                    }
                }
                // Sends what 1 with the list as obj; the handler casts obj back to List<ItemObj>.
                // A page with no images still sends an empty list.
                handler.obtainMessage(1, items).sendToTarget();
            }
        });
    }
}
