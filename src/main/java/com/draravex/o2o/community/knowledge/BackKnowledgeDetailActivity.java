/*
 * Shows the replies under one comment of a post. onCreate reads the post and comment ids from the
 * launching intent, and loadComments sends a request whose answer comes back to handler as message
 * 17. The handler parses that answer and refills commentItems, the same list that CommentAdapter
 * renders, so one notifyDataSetChanged repaints the list. A logged-in user who taps a row's reply
 * icon gets a bottom sheet that opens OnBackKnowledgeActivity with request code 2; when that
 * screen returns states "1", onActivityResult calls loadComments again. Guests get a login dialog
 * that leads to CodeLoginVipActivity.
 */
package com.draravex.o2o.community.knowledge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.modelvip.BackDetailItemBean;
import com.draravex.o2o.modelvip.BackDetailTotalBean;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.HtmlImageGetter;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class BackKnowledgeDetailActivity extends BasePostActivity implements View.OnClickListener {
  private String actId;
  private RelativeLayout backLayout;
  private TextView titleView;
  /**
   * Sent as fatherId in the list request; each reply started from this screen instead passes the
   * tapped row's own commId as its fatherId.
   */
  private String fatherId;//父Id
  private ListView listView;

  /**
   * Nothing in this class reads or writes it.
   */
  int loadState = 0;
  CommentAdapter adapter;
  /**
   * Read from the "commId" extra and passed on as firstCommId when a reply is started. The list
   * request always sends commId=0 instead.
   */
  private String commId;//回复Id
  private String postType;
  private String postId;
  /**
   * Sent unchanged as firstCommId in every list request.
   */
  private String firstCommId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    actId = getIntent().getStringExtra("actId");
    postId = getIntent().getStringExtra("postId");
    postType = getIntent().getStringExtra("postType");
    fatherId = getIntent().getStringExtra("fatherId");
    firstCommId=getIntent().getStringExtra("firstCommId");
    actId = getIntent().getStringExtra("actId");
    postType = getIntent().getStringExtra("postType");
    commId = getIntent().getStringExtra("commId");
    Log.i("TEST", "CommId==========" + commId);
    setContentView(R.layout.activity_vip_backdetail);
    initViews();
    // initViews has to run first, because the handler that loadComments feeds uses adapter and
    // titleView.
    loadComments();

  }


  public void initViews() {
    backLayout = (RelativeLayout) findViewById(R.id.rl_back);
    backLayout.setOnClickListener(this);
    titleView = (TextView) findViewById(R.id.tv_title);
    listView = (ListView) findViewById(R.id.lv_back);
    // The adapter keeps a reference to commentItems rather than a copy, so the handler's clear and
    // addAll change what the list shows. commentItems is a field initializer, so it is already set
    // when this runs.
    adapter = new CommentAdapter(commentItems);
    listView.setAdapter(adapter);

  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    switch (v.getId()) {
      case R.id.rl_back:
        finish();
        break;
      default:
        break;
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A reply screen closed without a result intent passes null here and the list is not reloaded.
    if(data!=null) {
      // Request code 2 pairs this branch with startActivityForResult in showReplyDialog. Only a
      // "states" extra equal to "1" reloads the list.
      if (requestCode == 2 && data.getStringExtra("states").equals("1")) {
        Log.i("TEST","评论成功");
        loadComments();
      }
    }
  }

  public void loadComments()
  {
    // Shown here and dismissed by the handler whether or not the server reports success.
    progressDialog.show();
    // Current time in whole seconds, for example 1700000000123 ms becomes "1700000000". It goes
    // only into the URL and not into params.
    String Timestamp= Long.toString(new Date().getTime()/1000);
    // The query string repeats the values in params, and commId is fixed at 0.
    String urlPath = ApiEndpoints.baseUrl + ApiEndpoints.postCommentListPath+"?postId=" + postId + "&commId=0&fatherId=" + fatherId+"&firstCommId="+firstCommId+ "&timestamp=" + Timestamp ;
    Map<String,String> params = new HashMap<>();
    params.put("postId",postId);
    params.put("commId","0");
    params.put("fatherId",fatherId);
    params.put("firstCommId", firstCommId);
    // The 17 here must match the case label in handler, or the answer is dropped.
    HttpRequestUtils.getRequest(BackKnowledgeDetailActivity.this,params,urlPath,handler,17);
  }
  private List<BackDetailItemBean> commentItems = new ArrayList<BackDetailItemBean>();
  /**
   * Created with the no-argument Handler constructor while the activity is built, so it uses that
   * thread's looper, and handleMessage can touch views and commentItems directly.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      int what = msg.what;
      // The response body arrives in msg.obj as a String.
      String result = (String) msg.obj;
      switch (what) {
        case 17:
          //评论回复详情结果
          Log.i("TEST","评论回复详情返回-=-=->"+result);
          BackDetailTotalBean backDetailTotalBean= GsonUtils.fromJson(result,BackDetailTotalBean.class);
          if (!backDetailTotalBean.getResult().equals("success") ) {
            ToastUtils2.showToast(BackKnowledgeDetailActivity.this, "当前服务器繁忙，请稍后再试");
          }else {
            // The whole list is replaced, never appended to, so calling loadComments again after a
            // reply leaves no duplicate rows.
            commentItems.clear();
            commentItems.addAll(backDetailTotalBean.getData());
            adapter.notifyDataSetChanged();
            if (!commentItems.isEmpty()) {
              // The reply total comes from the first item's replyNum, not from the list size. With
              // an empty list the title keeps its layout text.
              titleView.setText("共"+commentItems.get(0).getReplyNum()+"条回复");
            }
          }
            progressDialog.dismiss();
          break;

        default:
          break;
      }
    }
  };
  /**
   * Renders each item as one of two layouts, keyed on isfatherComments.
   */
  class CommentAdapter extends BaseAdapter {
    /**
     * The same list object as the activity's commentItems.
     */
    List<BackDetailItemBean> items;
    public static final int TYPE_REPLY = 0;// 回复
    public static final int TYPE_COMMENT = 1;// 评论

    public CommentAdapter(List<BackDetailItemBean> items) {
      this.items = items;
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public int getItemViewType(int position) {
      // An isfatherComments of exactly "1" gives the comment layout. Every other value gives the
      // reply layout.
      int item = items.get(position).getIsfatherComments().equals("1") ? TYPE_COMMENT:TYPE_REPLY;
      return item;
    }

    @Override
    public int getViewTypeCount() {
      // Must stay 2 to match the two types above. ListView then recycles each convertView only
      // into rows of its own type, so the findViewById calls below always search the right layout.
      return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      int type = getItemViewType(position);
      switch (type) {
        // 回复
        case TYPE_REPLY:
          if (convertView == null) {
            convertView = LayoutInflater.from(BackKnowledgeDetailActivity.this).inflate(R.layout.adapter_backdetail, null);
          }
          // 取view
          ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
          ImageView iv_reply = (ImageView) convertView.findViewById(R.id.iv_reply);
          TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
          TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
          TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
          TextView tv_comment_zan_num = (TextView) convertView.findViewById(R.id.tv_comment_zan_num1);
          ImageView img_comment_zan=(ImageView)convertView.findViewById(R.id.img_comment_zan);

          // If the photo fails to load, the moren_shequ drawable is shown instead.
          Glide.with(BackKnowledgeDetailActivity.this).load(items.get(position).getPublisher().getPhoto()).error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic);
          String comment_content=items.get(position).getCommText();
          // Only a row with a replier name gets the "回复@name:" prefix and the colouring below.
          // Other rows show commText as plain text, without HTML parsing.
          if(ToastUtils2.isNotEmpty(items.get(position).getReplyerName()))
          {

              if(comment_content.contains("<img"))
              {
              // Putting a line break before each img tag starts every image on a new line.
              comment_content=comment_content.replace("<img","<br/><img");
              HtmlImageGetter imageGetter = new HtmlImageGetter(BackKnowledgeDetailActivity.this,  tv_content);
              // Makes links in the parsed HTML clickable inside the TextView.
              tv_content.setMovementMethod(LinkMovementMethod.getInstance());
              tv_content.setText(new SpannableStringBuilder("回复@"+items.get(position).getReplyerName()+":").append(Html.fromHtml(comment_content, imageGetter, null)));
              }
              else{
              // Html.fromHtml is joined into a String here, so any spans it produced are lost and
              // only its text is kept.
              tv_content.setText("回复@"+items.get(position).getReplyerName()+":"+Html.fromHtml(comment_content));
          }
          int lenth_name=items.get(position).getReplyerName().length();
          // Built from the text of tv_content, so its existing spans are kept alongside this
          // colour span.
          SpannableStringBuilder builder= new SpannableStringBuilder(tv_content.getText());
          ForegroundColorSpan colorSpan= new ForegroundColorSpan(getResources().getColor(R.color.blue_tootal));
          // The prefix is "回复@", then the name, then ":". Index 2 is "@" and the name fills 3 to
          // len+2, so the end len+3 colours "@" plus the name. For the name "Li", len=2 and
          // characters 2..4 ("@Li") turn blue while ":" keeps its colour.
          builder.setSpan(colorSpan,2,lenth_name+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          tv_content.setText(builder);

          }
          else
          {
            tv_content.setText(items.get(position).getCommText());
          }

          tv_name.setText(items.get(position).getPublisher().getName());
          tv_time.setText(items.get(position).getChangeCountDates());

          iv_pic.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
              NBSEventTraceEngine.onClickEventEnter(arg0, this);
              if (items.get(position).getPublisher() != null) {
                Intent intent = new Intent(BackKnowledgeDetailActivity.this, PersonalSpaceActivity.class);
                // The publisher's id goes to PersonalSpaceActivity as an Integer "userId" extra.
                intent.putExtra("userId", Integer.valueOf(items.get(position).getPublisher().getUserId()));
                startActivity(intent);
              }
              NBSEventTraceEngine.onClickEventExit();
            }
          });

          // 对回复进行点击事件
          iv_reply.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
              NBSEventTraceEngine.onClickEventEnter(arg0, this);
              // The user counts as logged in only when the "Login"/"IsOn" preference equals "1".
              if (PrefUtils.getString(BackKnowledgeDetailActivity.this, "Login", "IsOn").equals("1")) {
                // Tag "2" marks the tap as coming from a reply row. showReplyDialog then sends
                // this row's publisher as the reply target.
                showReplyDialog(position, "2");
              } else {
                showLoginDialog(BackKnowledgeDetailActivity.this, new OnLoginConfirmListener() {

                  @Override
                  public void onConfirm() {
                    startActivity(new Intent(BackKnowledgeDetailActivity.this, CodeLoginVipActivity.class));
                  }
                });
              }
              NBSEventTraceEngine.onClickEventExit();
            }
          });
          break;

        // 评论
        case TYPE_COMMENT:

          if (convertView == null) {
            convertView = LayoutInflater.from(BackKnowledgeDetailActivity.this).inflate(R.layout.adapter_backdetail2, null);
          }
          // 取view
          ImageView iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic);
          ImageView iv_reply2 = (ImageView) convertView.findViewById(R.id.iv_reply);
          TextView tv_name2 = (TextView) convertView.findViewById(R.id.tv_name);
          TextView tv_time2 = (TextView) convertView.findViewById(R.id.tv_time);
          TextView tv_content2 = (TextView) convertView.findViewById(R.id.tv_content);

          Glide.with(BackKnowledgeDetailActivity.this).load(items.get(position).getPublisher().getPhoto()).
              error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic2);

          String comment2=items.get(position).getCommText();
          if(comment2.contains("<img"))
          {
            comment2=comment2.replace("<img","<br/><img");
            HtmlImageGetter imageGetter = new HtmlImageGetter(BackKnowledgeDetailActivity.this,  tv_content2);
            tv_content2.setMovementMethod(LinkMovementMethod.getInstance());
            // Unlike the reply layout, comment rows get no "回复@" prefix and no colour span.
            tv_content2.setText(Html.fromHtml(comment2, imageGetter, null));
          }
          else
          {
            // Comment rows are parsed as HTML even when they contain no image, which reply rows
            // without a replier name are not.
            tv_content2.setText(Html.fromHtml(comment2));
          }
          tv_name2.setText(items.get(position).getPublisher().getName());
          tv_time2.setText(items.get(position).getChangeCountDates());
          iv_pic2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
              NBSEventTraceEngine.onClickEventEnter(arg0, this);
              if (items.get(position).getPublisher() != null) {
                Intent intent = new Intent(BackKnowledgeDetailActivity.this, PersonalSpaceActivity.class);
                intent.putExtra("userId", Integer.valueOf(items.get(position).getPublisher().getUserId()));
                startActivity(intent);
              }
              NBSEventTraceEngine.onClickEventExit();
            }
          });
          iv_reply2.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
              NBSEventTraceEngine.onClickEventEnter(arg0, this);
              if (PrefUtils.getString(BackKnowledgeDetailActivity.this, "Login", "IsOn").equals("1")) {
                // Tag "1" marks the tap as coming from the comment row, so the reply carries
                // replyUid "0".
                showReplyDialog(position, "1");

              } else {
                showLoginDialog(BackKnowledgeDetailActivity.this, new OnLoginConfirmListener() {

                  @Override
                  public void onConfirm() {
                    Intent intent = new Intent(BackKnowledgeDetailActivity.this, CodeLoginVipActivity.class);
                    startActivity(intent);
                  }
                });
              }
              NBSEventTraceEngine.onClickEventExit();
            }
          });
          break;
        default:
          break;
      }
      return convertView;
    }

  }
  /**
   * Opens a full-width bottom sheet that offers to reply to the row at position or to cancel; its
   * report option is hidden. tag picks the replyUid sent with the reply: "2" sends the row
   * publisher's userId, and any other value sends "0".
   */
  public void showReplyDialog(final int position, String tag) {
    WindowManager manager = getWindowManager();
    DisplayMetrics outMetrics = new DisplayMetrics();
    manager.getDefaultDisplay().getMetrics(outMetrics);
    View layout = LayoutInflater.from(BackKnowledgeDetailActivity.this).inflate(R.layout.popwin_vip_postdetail_showcoment, null);
    final AlertDialog alertDialog = new AlertDialog.Builder(BackKnowledgeDetailActivity.this).create();
    // The dialog is shown before its window is sized, aligned to the bottom and given the inflated
    // layout.
    alertDialog.show();
    Window win = alertDialog.getWindow();
    WindowManager.LayoutParams lp = win.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
    win.setGravity(Gravity.BOTTOM);// 底部对齐
    win.setAttributes(lp);
    win.setContentView(layout);
    final TextView tv_onback = (TextView) layout.findViewById(R.id.tv_onback);
    final TextView tv_jubao = (TextView) layout.findViewById(R.id.tv_jubao);
     final TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
    // Only reply and cancel stay usable in this sheet.
    tv_jubao.setVisibility(View.GONE);
    tv_onback.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The sheet closes before the reply screen starts, so it is gone when the user comes back.
        alertDialog.dismiss();
        Intent intent = new Intent(BackKnowledgeDetailActivity.this, OnBackKnowledgeActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("postType", postType);
        // The row indexes commentItems directly, so a reload between opening the sheet and tapping
        // here can make position point at a different item.
        intent.putExtra("commPosition", commentItems.get(position).getCommPosition());
        // The tapped row's own id becomes the fatherId of the new reply.
        intent.putExtra("fatherId", commentItems.get(position).getCommId());
        // The thread root is the commId this screen was opened with, not the tapped row's id.
        intent.putExtra("firstCommId", commId);
        if (tag.equals("2")) {
          intent.putExtra("replyUid", commentItems.get(position).getPublisher().getUserId());
        } else {
          intent.putExtra("replyUid", "0");
        }
        // Request code 2 brings the result back to onActivityResult, which reloads the list on
        // success.
        startActivityForResult(intent, 2);
        NBSEventTraceEngine.onClickEventExit();
      }
    });

     tv_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        alertDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
      }
    });

  }
   /**
    * Shows a centred, dimmed login prompt inside mContext. listener.onConfirm runs only when "登录"
    * is tapped, after the dialog has closed; cancelling, tapping outside or pressing back just
    * closes it.
    */
   public void showLoginDialog(Activity mContext, final OnLoginConfirmListener listener) {

      final Dialog dialog = new Dialog(mContext, R.style.myDialogTheme);
      View v1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_vote, null);
      dialog.setContentView(v1);
      TextView shopcart_delete_title = (TextView) v1.findViewById(R.id.shopcart_delete_title);
      TextView tv_ok = (TextView) v1.findViewById(R.id.tv_ok);
      TextView tv_cancel = (TextView) v1.findViewById(R.id.tv_cancel);
      TextView tv_content = (TextView) v1.findViewById(R.id.tv_content);
      shopcart_delete_title.setText("登录提醒");
      tv_content.setText("游客不能够进行此操作，赶紧登录吧~");
      tv_cancel.setText("下次再说");
      tv_ok.setText("登录");

      // 取消
      tv_cancel.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          NBSEventTraceEngine.onClickEventEnter(v, this);
          dialog.dismiss();
          NBSEventTraceEngine.onClickEventExit();
        }
      });

      // 确定
      tv_ok.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          NBSEventTraceEngine.onClickEventEnter(v, this);
          dialog.dismiss();
          listener.onConfirm();
          NBSEventTraceEngine.onClickEventExit();
        }
      });

      Window w = dialog.getWindow();
      WindowManager.LayoutParams wlps = w.getAttributes();
      // Both sizes come from the screen width. On a screen 1080 px wide the dialog is 864 px wide
      // and 432 px tall.
      wlps.width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
      wlps.height = mContext.getResources().getDisplayMetrics().widthPixels * 2 / 5;
      // With FLAG_DIM_BEHIND set below, the screen behind the dialog is dimmed to 30 %.
      wlps.dimAmount = 0.3f;
      wlps.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
      wlps.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
      wlps.gravity = Gravity.CENTER;
      w.setAttributes(wlps);
      dialog.setCanceledOnTouchOutside(true);
      dialog.setCancelable(true);
      dialog.show();

    }

  /**
   * Callback that showLoginDialog calls when the user chooses to log in. Both reply icons use it
   * to start CodeLoginVipActivity.
   */
  public interface OnLoginConfirmListener {
    void onConfirm();
  }


}
