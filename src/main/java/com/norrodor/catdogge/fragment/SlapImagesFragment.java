/*
 * Shows pet images as a stack of swipeable cards backed by image_list, fetching more image URLs
 * whenever the stack is about to run out. A swipe removes the head of image_list.
 * onAdapterAboutToEmpty shows the loading view and starts a new thread running runnable, which
 * posts a randomly paged query for one of the two argument keywords. The obj_url values in the
 * reply return to handler as a string list in the message bundle, where they are appended and the
 * loading view is hidden. MAX is static, so the page range learned from one response is shared by
 * every instance.
 */
package com.norrodor.catdogge.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrodor.adapter.EArrayAdapter;
import com.norrodor.catdogge.ImageScaleActivity;
import com.norrodor.catdogge.R;
import com.norrodor.uitl.MathUtils;
import com.norrodor.uitl.OKHttp;
import com.norrodor.uitl.XLog;
import com.norrodor.view.LoadingView;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlapImagesFragment extends Fragment {

    /**
     * The two search keywords; runnable picks one per request.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Backing list of image URLs for the card stack. The adapter holds this same list, so it is
     * only appended to or trimmed, never replaced.
     */
    private List<String> image_list = new ArrayList<>();

    private EArrayAdapter<String> arrayAdapter;
    private LoadingView loading;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Upper bound for the random page and keyword choice. It starts at 100 and is replaced by each
     * successful reply's "totalNum".
     */
    private static int MAX = 100;

    public static SlapImagesFragment newInstance(String param1, String param2) {
        SlapImagesFragment fragment = new SlapImagesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SlapImagesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Handles every message the same way, ignoring what. A -1 message has an empty bundle, so the
     * list is null and nothing is added, but the loading view is still hidden.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArrayList<String> list = msg.getData().getStringArrayList("list");
            if (list != null && list.size() > 0) {
                image_list.addAll(list);
                arrayAdapter.notifyDataSetChanged();
            }
            loading.setVisibility(View.GONE);
        }
    };
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // One draw picks both keyword and page. For example, 37 is odd, so the query uses
            // mParam2 with pn=37, while 42 would use mParam1 with pn=42.
            int random = MathUtils.random(0, MAX);
            String url = "http://image.baidu.com/channel/listjson?tag1=宠物&width=320&height=480&tag2=全部&ie=utf8&ftags="
                    + (random % 2 == 0 ? mParam1 : mParam2) + "&rn=10&pn=" + random;
            OKHttp.post(getContext(), url, "{}", new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    handler.sendEmptyMessage(-1);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // A failed status still sends -1 so the loading view is hidden before the
                    // exception is thrown.
                    if (!response.isSuccessful()) {
                        handler.sendEmptyMessage(-1);
                        response.body().close();
                        throw new IOException("Unexpected code " + response);
                    } else {
                        String result = response.body().string();
                        XLog.d("result-->", result);
                        try {
                            JSONObject mainObject = new JSONObject(result);
                            JSONArray baidudatas = mainObject.isNull("data") ? null
                                    : mainObject.getJSONArray("data");
                            if (baidudatas != null) {
                                // Narrows the next random draw to the total this reply reports.
                                MAX = mainObject.getInt("totalNum");
                                ArrayList<String> filterList = new ArrayList<String>();
                                int count = baidudatas.length();
                                for (int i = 0; i < count; i++) {
                                    JSONObject tmp = baidudatas.getJSONObject(i);
                                    if (tmp != null) {
                                        String uri = tmp.isNull("obj_url") ? null
                                                : tmp.getString("obj_url");
                                        // Only non-empty image URLs become cards.
                                        if (!TextUtils.isEmpty(uri)) {
                                            filterList.add(uri);
                                        }
                                    }
                                }
                                // The URLs travel in the bundle under "list", which is the key
                                // handler reads; what is set to 1 but never checked.
                                Message msg = new Message();
                                Bundle data = new Bundle();
                                data.putString("value", "请求结果");
                                data.putStringArrayList("list", filterList);
                                msg.setData(data);
                                msg.what = 1;
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(-1);
                            }
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(-1);
                            XLog.e("format json error-->", e);
                        }
                    }
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {
        View rootView = inflater.inflate(R.layout.fragment_slap_images, container, false);
        // Each card inflates R.layout.item and binds its URL to the R.id.image view.
        arrayAdapter = new EArrayAdapter<String>(getContext(), R.layout.item, R.id.image, image_list);

        final SwipeFlingAdapterView flingContainer = (SwipeFlingAdapterView) rootView.findViewById(R.id.frame);
        loading = (LoadingView) rootView.findViewById(R.id.loadView);

        flingContainer.setAdapter(arrayAdapter);
        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // drop the card that was swiped away
                if (image_list.size() > 0) {
                    image_list.remove(0);
                    arrayAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                // Each near-empty signal starts another thread and request, so several fetches can
                // be in flight and their results appended in arrival order.
                loading.setVisibility(View.VISIBLE);
                new Thread(runnable).start();
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                View view = flingContainer.getSelectedView();
                // Tints the top card while it is dragged, only above API 19. For example, progress
                // -0.4 sets the right indicator alpha to 0.4 and the left one to 0, and +0.4 does
                // the reverse.
                if (Build.VERSION.SDK_INT > 19 && view != null) {
                    view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                    view.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
                }
            }
        });

        // open the clicked image full screen
        flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // The loading view is shown before the full-screen viewer opens; a null card falls
                // back to a fixed image URL.
                loading.setVisibility(View.VISIBLE);
                String s = dataObject != null ? dataObject.toString() : "http://img5.duitang.com/uploads/item/201409/26/20140926224254_XKfZZ.jpeg";
                Intent intent = new Intent(getActivity(), ImageScaleActivity.class);
                intent.putExtra("filePath", s);
                getActivity().startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        // Only delegates to the superclass; handler and the fetch threads are not stopped here.
        super.onDetach();
    }
}
