/*
 * Shows the body text of a classroom video post taken from the "bean" argument. Markup is loaded
 * into a WebView and anything else goes into a plain TextView. onCreateView must read the bean
 * before initViews, which renders it straight away.
 */
package com.draravex.o2o.community.classroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.modelvip.Comu_VideoDetailBean;
import com.draravex.o2o.utils.HtmlImageUtils;
import com.draravex.o2o.utils.WebSettingsUtil;
import com.tongmenghui.o2o.R;

public class ProductFragment extends BaseFragment{
	private WebView contentWebView;
	private LinearLayout contentLayout;
	private TextView contentText;
	private Comu_VideoDetailBean videoDetail;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_comuvideo_product, null);
		videoDetail = (Comu_VideoDetailBean) getArguments().getSerializable("bean");
		initViews(view);
		return view;
	}

	public void initViews(View view){
		contentWebView = (WebView) view.findViewById(R.id.wv_content);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
		contentText = (TextView) view.findViewById(R.id.tv_content);
		loadContent(videoDetail.getPostText());
	}

	private void loadContent(String content) {
		// Content counts as HTML only when it holds a '<' and one of the listed tag or attribute
		// fragments; null or empty text takes the plain branch.
		if (!TextUtils.isEmpty(content)&&content.contains("<")&&(content.contains("<img")
				||content.contains("style")||content.contains("href")||content.contains("<a")
				||content.contains("<br")||content.contains("<span")||content.contains("<div")
				||content.contains("<p"))){
			// Paragraph tags are stripped, and the WebView takes the place of contentLayout; only
			// this branch changes either view's visibility.
			String text = content.replace("<p>", "");
			text = text.replace("</p>", "");
			contentWebView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			WebSettings webSettings = contentWebView.getSettings();
			WebSettingsUtil.initWebSettings(webSettings);
			// Images are resized by HtmlImageUtils before the markup is loaded as UTF-8 HTML.
			text = HtmlImageUtils.resizeImages(text);
			contentWebView.loadDataWithBaseURL(null,text, "text/html", "utf-8",null);
		} else {
			// The plain branch sets no visibility, so which view shows depends on the layout's own
			// defaults.
			contentText.setText(content);
		}
	}
}
