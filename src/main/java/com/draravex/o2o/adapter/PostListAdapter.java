/*
 * Turns a list of post objects into list rows of three layouts: a normal post with up to three
 * photos, a link post, and an activity post for type values 2 to 4. getView reads each post's
 * type, inflates and binds a view holder only when no recycled row is given, then always refills
 * every widget from the current post so that recycled rows show no stale values. Clicks on delete,
 * praise and comment widgets are passed to listeners set by the caller, with the row position. The
 * publisher, photo URL array, anonymity flag and publisher id are fields that each rendered row
 * overwrites.
 */
package com.draravex.o2o.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.model.BasicPost;
import com.draravex.o2o.model.ScoreManage;
import com.draravex.o2o.utils.DateUtils2;
import com.draravex.o2o.utils.PrefUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * One adapter instance serves every row, so fields written while filling a row (publisher,
 * photoUrls, isAnonymous, publisherId) keep the values of whichever row was filled most recently.
 */
public class PostListAdapter extends BaseListAdapter {

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * Each click callback gets the row position captured when the row was last filled; the caller
     * maps it back to a post, for example with getPost.
     */
    public interface OnDeleteClickListener{
        void onDeleteClick(int position);
    }

    public interface OnPraiseClickListener{
        void onPraiseClick(int position);
    }

    /**
     * In the shown code, only the comment-count text of activity rows calls this listener.
     */
    public interface OnCommentClickListener{
        void onCommentClick(int position);
    }

    private OnPraiseClickListener praiseListener;
    private OnCommentClickListener commentListener;
    public OnDeleteClickListener deleteListener;
	/**
	 * These values double as Android view type ids, so they must stay within 0 to
	 * getViewTypeCount() - 1; the three activity values all map to the same layout.
	 */
	private static final int TYPE_NORMAL = 0x000;
	private static final int TYPE_LINK = 0x001;
	private static final int TYPE_ACT_2 = 0x002;
	private static final int TYPE_ACT_3 = 0x003;
	private static final int TYPE_ACT_4 = 0x004;
	private LayoutInflater inflater;
	/**
	 * Overwritten by every row whose source is not 1 or 4, so it holds the publisher of the last
	 * such row filled.
	 */
	private BasicPost.Publisher publisher;

	/**
	 * Replaced by each normal row that has photos; its contents are only read within the same fill
	 * call.
	 */
	private String[] photoUrls;
	/**
	 * The context passed to the constructor, used for Glide requests and for color lookups in
	 * activity rows.
	 */
	private Context context2;
	private BasicPost emptyPost;
    private ScoreManage scoreManage;


	/**
	 * Read once at construction from preferences, with a default value when the key is absent;
	 * later preference changes are not seen by this adapter.
	 */
	private String region;
	private OnDataChangedListener dataChangedListener;
    private boolean isEnabled = true;
    /**
     * Set from the post at the start of each getView call, so after a pass it holds the publisher
     * id of the last row rendered.
     */
    private int publisherId = 0;

    /**
     * Set to false for post sources 1 and 4 and to true for any other non-null source; a null
     * source leaves the previous row's value.
     */
    boolean isAnonymous = false;



    public OnPraiseClickListener getPraiseListener() {
        return praiseListener;
    }

    public OnCommentClickListener getCommentListener() {
        return commentListener;
    }

    public void setCommentListener(OnCommentClickListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setPraiseListener(OnPraiseClickListener praiseListener) {
        this.praiseListener = praiseListener;
    }

    public OnDeleteClickListener getDeleteListener() {
        return deleteListener;
    }

    public void setDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public OnDataChangedListener getDataChangedListener() {
        return dataChangedListener;
    }

    public void setDataChangedListener(OnDataChangedListener listener) {
        dataChangedListener = listener;
    }

	/**
	 * The list is handed to the base class and also assigned to items here; the inflater is
	 * created once and reused for every new row.
	 */
	public PostListAdapter(List items, Context context) {
        super(items, context);
		inflater = LayoutInflater.from(context);
		this.context2 = context;
        this.items = items;
		emptyPost = new BasicPost();
		// The key and the default are stored as given; the stored value is cast to String, so any
		// other type stored under this key would throw.
		region = (String) PrefUtils.get(context, "地区", "全国");
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids follow list order and do not stay with a post when
		// items are inserted or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Five types, one for each constant 0 to 4, even though types 2, 3 and 4 share one layout;
		// this lets the list keep a separate recycle pool for each value.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
        // A null post type counts as normal; any other value is returned as it is, so the list's
        // recycling is only correct when the backend sends 0 to 4.
        BasicPost post = (BasicPost) items.get(position);
        Integer postType = post.getPostType();
		return postType == null ? TYPE_NORMAL : postType ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NormalViewHolder normalViewHolder = null;
		ActViewHolder actViewHolder = null;
		LinkViewHolder linkViewHolder = null;
		int type = TYPE_NORMAL;
		BasicPost post = (BasicPost) items.get(position);
        // Runs before the layout switch, for every row, including recycled ones.
        publisherId = post.getPublisherId();
		type = post.getPostType() == null ? TYPE_NORMAL : post.getPostType();
		// A new row is inflated and its widgets are looked up once, and the holder is stored as
		// the view tag. A recycled row skips this work and reuses the tag.
		if (null == convertView) {
			switch (type) {
			case TYPE_NORMAL:
				normalViewHolder = new NormalViewHolder();
				convertView = inflater.inflate(R.layout.item_list_post_normal, null);
				bindNormalViews(normalViewHolder, convertView, getPost(position), position);
				convertView.setTag(normalViewHolder);
				break;
			case TYPE_LINK:
				linkViewHolder = new LinkViewHolder();
				convertView = inflater.inflate(R.layout.item_list_post_link, null);
				bindLinkViews(linkViewHolder, convertView, position, getPost(position));
				convertView.setTag(linkViewHolder);
				break;
			case TYPE_ACT_2:
			case TYPE_ACT_3:
			case TYPE_ACT_4:
				actViewHolder = new ActViewHolder();
				convertView = inflater.inflate(R.layout.item_list_post_act, null);
				bindActViews(actViewHolder, convertView, getPost(position), position);
				convertView.setTag(actViewHolder);
				break;
			}
		} else {
			// The cast is valid because the list passes only rows that were built for the same
			// value from getItemViewType, and this code derives the type the same way.
			switch (type) {
			case TYPE_NORMAL:
				normalViewHolder = (NormalViewHolder) convertView.getTag();
				break;
			case TYPE_LINK:
				linkViewHolder = (LinkViewHolder) convertView.getTag();
				break;
			case TYPE_ACT_2:
			case TYPE_ACT_3:
			case TYPE_ACT_4:
				actViewHolder = (ActViewHolder) convertView.getTag();
				break;
			}
		}
		// Filling runs for new and recycled rows alike and sets listeners, text and visibility
		// each time, because a recycled row still shows the previous post.
		switch (type) {
		case TYPE_NORMAL:
			fillNormalViews(normalViewHolder, getPost(position), position);
			break;
		case TYPE_LINK:
			fillLinkViews(linkViewHolder, getPost(position), position);
			break;
		case TYPE_ACT_2:
		case TYPE_ACT_3:
		case TYPE_ACT_4:
			fillActViews(actViewHolder, getPost(position), position);
			break;
		}
		return convertView;
	}

	/**
	 * Only looks widgets up in the inflated view; no post data is written here, because that is
	 * left to fillNormalViews.
	 */
	private void bindNormalViews(NormalViewHolder holder, View convertView, BasicPost post, int position) {
		holder.image = (ImageView) convertView.findViewById(R.id.iv_lv_post_normal_img);
		holder.title = (TextView) convertView.findViewById(R.id.tv_lv_post_normal_title);
		holder.operationButton = (Button) convertView.findViewById(R.id.btn_lv_post_normal_operation);
		holder.topIcon = (ImageView) convertView.findViewById(R.id.img_top_normal);
		holder.content = (TextView) convertView.findViewById(R.id.tv_lv_post_normal_content);
        holder.image1 = (ImageView) convertView.findViewById(R.id.iv_lv_post_normal_img1);
        holder.image2 = (ImageView) convertView.findViewById(R.id.iv_lv_post_normal_img2);
        holder.image3 = (ImageView) convertView.findViewById(R.id.iv_lv_post_normal_img3);
		holder.hotIcon = (ImageView) convertView.findViewById(R.id.iv_lv_post_hot);
		holder.jingIcon = (ImageView) convertView.findViewById(R.id.iv_lv_post_jing);
		holder.userName = (TextView) convertView.findViewById(R.id.tv_lv_post_user);
		holder.releaseTime = (TextView) convertView.findViewById(R.id.tv_lv_post_release_time);
		holder.commentCount = (TextView) convertView.findViewById(R.id.tv_lv_post_cmt_count);
		holder.praiseCount = (TextView) convertView.findViewById(R.id.tv_lv_post_praise_count);
        holder.commentButton = (ImageButton) convertView.findViewById(R.id.iv_lv_post_cmt_count);
        holder.praiseButton = (ImageButton) convertView.findViewById(R.id.iv_lv_post_praise_count);
        holder.clickCount = (TextView) convertView.findViewById(R.id.click_count);
	}

	/**
	 * Looks up the activity widgets, including the content layout whose background color marks an
	 * ended activity, and the ended icon.
	 */
	private void bindActViews(ActViewHolder holder, View convertView, BasicPost post, final int position) {
		holder.operationButton = (Button) convertView.findViewById(R.id.ib_lv_post_act_operation);
		holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_post_act_thumbnail);
		holder.title = (TextView) convertView.findViewById(R.id.tv_lv_post_act_title);
		holder.userCount = (TextView) convertView.findViewById(R.id.tv_post_act_user_count);
		holder.timeRemaining = (TextView) convertView.findViewById(R.id.tv_post_act_time_surplus);
		holder.hotIcon = (ImageView) convertView.findViewById(R.id.iv_lv_post_act_hot);
		holder.jingIcon = (ImageView) convertView.findViewById(R.id.iv_lv_post_act_jing);
		holder.userName = (TextView) convertView.findViewById(R.id.tv_lv_post_act_user);
		holder.releaseTime = (TextView) convertView.findViewById(R.id.tv_lv_post_act_release_time);
		holder.timeSurplus = (TextView) convertView.findViewById(R.id.tv_time_surplus);
		holder.commentCount = (TextView) convertView.findViewById(R.id.tv_lv_post_act_cmt_count);
		holder.praiseCount = (TextView) convertView.findViewById(R.id.tv_lv_post_act_praise_count);
        holder.commentButton = (ImageButton) convertView.findViewById(R.id.iv_lv_post_act_cmt_count);
        holder.praiseButton = (ImageButton) convertView.findViewById(R.id.iv_lv_post_act_praise_count);
        holder.overIcon = (ImageView) convertView.findViewById(R.id.iv_is_over);
        holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_post_act_content);
        holder.clickCount = (TextView) convertView.findViewById(R.id.click_count);
	}

	/**
	 * Link rows have no title, comment or click-count widgets, so only image, flags, author, time
	 * and praise are found.
	 */
	private void bindLinkViews(LinkViewHolder holder, View convertView, int position, BasicPost post) {
		holder.image = (ImageView) convertView.findViewById(R.id.iv_lv_post_link_img);
		holder.hotIcon = (ImageView) convertView.findViewById(R.id.iv_lv_post_link_hot);
		holder.jingIcon = (ImageView) convertView.findViewById(R.id.iv_lv_post_link_jing);
		holder.userName = (TextView) convertView.findViewById(R.id.tv_lv_post_link_user);
		holder.releaseTime = (TextView) convertView.findViewById(R.id.tv_lv_post_link_time);
		holder.praiseButton = (Button) convertView.findViewById(R.id.btn_lv_post_link_praise_count);
		holder.praiseCount = (TextView) convertView.findViewById(R.id.tv_lv_post_link_praise_count);
	}

	/**
	 * Every branch below sets the widget it controls, because the holder may belong to a recycled
	 * row; a null post leaves the row as it was.
	 */
	private void fillNormalViews(NormalViewHolder normalViewHolder, BasicPost post, final int position) {
		if (post != null) {
            // A null click rate shows "0"; otherwise the number is turned into text by string
            // concatenation.
            normalViewHolder.clickCount.setText(post.getClickRate() == null ? "0" : post.getClickRate() + "");
            // Listeners are created again on each fill so that the captured position matches the
            // post now shown in this recycled row.
            normalViewHolder.operationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if(deleteListener != null){
                        deleteListener.onDeleteClick(position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // The praise icon and the praise count both report the same praise click, so either
            // one can be tapped.
            normalViewHolder.praiseButton.setOnClickListener(new View.OnClickListener() {//点赞1
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if(praiseListener != null){
                        praiseListener.onPraiseClick(position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            normalViewHolder.praiseCount.setOnClickListener(new View.OnClickListener() {//点赞2
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if(praiseListener != null){
                        praiseListener.onPraiseClick(position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // Photo URLs come as one comma-separated string. For example "a.jpg,b.jpg" splits into
            // two entries and takes the two-image branch.
            String image = post.getPostPhoto();
            // A string of length 0 or 1 is treated as having no photo, and all four image views
            // are hidden.
            if(image != null && image.length() >1){
                photoUrls = image.split(",");
                // A single photo uses the large image view, and the three small slots are hidden
                // so a recycled multi-photo row does not show old thumbnails.
                if(photoUrls.length == 1) {//1张图片
                    normalViewHolder.image.setVisibility(View.VISIBLE);
                    Glide.with(context2).load(photoUrls[0])
                            .placeholder(R.drawable.image_default)
                            .error(R.drawable.image_default)
                            .fallback(R.drawable.image_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(normalViewHolder.image);
                    normalViewHolder.image1.setVisibility(View.GONE);
                    normalViewHolder.image2.setVisibility(View.GONE);
                    normalViewHolder.image3.setVisibility(View.GONE);
                }else if(photoUrls.length == 2){
                    // With two photos, the third slot is INVISIBLE rather than GONE, so it keeps
                    // its layout space while showing nothing.
                    normalViewHolder.image.setVisibility(View.GONE);
                    normalViewHolder.image3.setVisibility(View.INVISIBLE);
                    normalViewHolder.image1.setVisibility(View.VISIBLE);
                    normalViewHolder.image2.setVisibility(View.VISIBLE);
                    Glide.with(context2).load(photoUrls[0])
                            .placeholder(R.drawable.image_default)
                            .error(R.drawable.image_default)
                            .fallback(R.drawable.image_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(normalViewHolder.image1);
                    Glide.with(context2).load(photoUrls[1])
                            .placeholder(R.drawable.image_default)
                            .error(R.drawable.image_default)
                            .fallback(R.drawable.image_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(normalViewHolder.image2);
                }else {
                    // Three or more URLs fill the three small slots in order; with five URLs,
                    // entries 3 and 4 are not shown.
                    normalViewHolder.image.setVisibility(View.GONE);
                    normalViewHolder.image1.setVisibility(View.VISIBLE);
                    normalViewHolder.image2.setVisibility(View.VISIBLE);
                    normalViewHolder.image3.setVisibility(View.VISIBLE);
                    Glide.with(context2).load(photoUrls[0])
                            .placeholder(R.drawable.image_default)
                            .error(R.drawable.image_default)
                            .fallback(R.drawable.image_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(normalViewHolder.image1);
                    Glide.with(context2).load(photoUrls[1])
                            .placeholder(R.drawable.image_default)
                            .error(R.drawable.image_default)
                            .fallback(R.drawable.image_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(normalViewHolder.image2);
                    Glide.with(context2).load(photoUrls[2])
                            .placeholder(R.drawable.image_default)
                            .error(R.drawable.image_default)
                            .fallback(R.drawable.image_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(normalViewHolder.image3);
                }
            }else{
                // No usable photo string: all image views are removed from the layout.
                normalViewHolder.image1.setVisibility(View.GONE);
                normalViewHolder.image2.setVisibility(View.GONE);
                normalViewHolder.image3.setVisibility(View.GONE);
                normalViewHolder.image.setVisibility(View.GONE);
            }


			// A null title is shown as an empty string rather than being skipped, which clears any
			// text left from a recycled row.
			String title = post.getPostTitle();
			if (title != null) {
				normalViewHolder.title.setText(title);
			}else{
				normalViewHolder.title.setText("");
			}

			// Only the value 1 shows the top icon; any other value hides it.
			int top = post.getIsTop();
			if(top == 1){//置顶
				normalViewHolder.topIcon.setVisibility(View.VISIBLE);
			}else{
				normalViewHolder.topIcon.setVisibility(View.GONE);
			}

			String content = post.getPostAbstract();

			if (content != null) {
				normalViewHolder.content.setText(content);
			}else{
				normalViewHolder.content.setText("");
			}

            // Sources 1 and 4 show the platform string in place of a user name. Other sources show
            // the publisher's name, or the niming string when there is no publisher. A null source
            // also shows niming.
            Integer userType = post.getPostSource();
			if (userType != null) {
				switch (userType) {
				case 1:
				case 4:
					isAnonymous= false;
					normalViewHolder.userName.setVisibility(View.VISIBLE);
					normalViewHolder.userName.setText(R.string.xiaomeng_platform);
					break;
				default:
					isAnonymous= true;
					publisher = post.getPublisher();
					if (publisher != null) {
						normalViewHolder.userName.setVisibility(View.VISIBLE);
						normalViewHolder.userName.setText(publisher.getName());
					} else {
						normalViewHolder.userName.setText(R.string.niming);
					}
				}
			} else {
				normalViewHolder.userName.setText(R.string.niming);
			}
            // The publish time is used when it is not empty; otherwise the release time is used.
            // If both are empty, the time view is hidden.
            String dateText = "";
            if(TextUtils.isEmpty(post.getPublishTime())){
                dateText = post.getRelTime();
            }else{
                dateText = post.getPublishTime();
            }

            if(!TextUtils.isEmpty(dateText)){
                // The text is converted to epoch milliseconds with a pattern whose offset is
                // written as fixed text.
                long timestamp = DateUtils2.parseToMillis(dateText, "yyyy-MM-dd'T'HH:mm:ss+08:00");
                // friendlyTime gets the age in milliseconds and the timestamp. For example, a post
                // from 90 seconds ago gives a first argument of 90000.
                normalViewHolder.releaseTime.setText( DateUtils2.friendlyTime(DateUtils2.getCurrentDate().getTime() - timestamp, timestamp));
            }else{
				normalViewHolder.releaseTime.setVisibility(View.GONE);
			}

			Integer praiseCount = post.getLikeRate();
			if (praiseCount != null) {
				normalViewHolder.praiseCount.setText(String.valueOf(praiseCount));
			} else {
				normalViewHolder.praiseCount.setText("0");
			}

			Integer cmtCount = post.getComments();
			if (cmtCount != null) {
				normalViewHolder.commentCount.setText(String.valueOf(cmtCount));
			} else {
				normalViewHolder.commentCount.setText("0");
			}

			// A null value or "0" hides the hot icon; any other string, including an empty one,
			// shows it. The highlight icon below follows the same rule.
			String isHot = post.getIsHot();
			if(isHot != null){
				if(isHot.equals("0")){
					normalViewHolder.hotIcon.setVisibility(View.GONE);
				}else{
					normalViewHolder.hotIcon.setVisibility(View.VISIBLE);
				}
			}else{
				normalViewHolder.hotIcon.setVisibility(View.GONE);
			}

            String isHighLight = post.getIsHighlight();
            if(isHighLight != null){
                if(isHighLight.equals("0")){
                    normalViewHolder.jingIcon.setVisibility(View.GONE);
                }else{
                    normalViewHolder.jingIcon.setVisibility(View.VISIBLE);
                }
            }else{
                normalViewHolder.jingIcon.setVisibility(View.GONE);
            }


            // A value of 1 selects the praised drawable; any other value selects the
            // not-yet-praised one.
            int islike = post.getIsLikeInt();
            if(islike == 1){
                normalViewHolder.praiseButton.setImageResource(R.drawable.praise_count);
            }else{
                normalViewHolder.praiseButton.setImageResource(R.drawable.praise_count_before);
            }
		}
    }


	/**
	 * Fills activity rows. The ended state is decided before the rest of the fields, and the same
	 * null-safe defaults as normal rows are used.
	 */
	private void fillActViews(ActViewHolder actViewHolder, BasicPost post,  final int position) {
		if (post != null) {
            actViewHolder.clickCount.setText(post.getClickRate() == null ? "0" : post.getClickRate() + "");
            actViewHolder.operationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if(deleteListener != null){
                        deleteListener.onDeleteClick(position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            actViewHolder.praiseButton.setOnClickListener(new View.OnClickListener() {//点赞1
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if(praiseListener != null){
                        praiseListener.onPraiseClick(position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            actViewHolder.praiseCount.setOnClickListener(new View.OnClickListener() {//点赞2
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if(praiseListener != null){
                        praiseListener.onPraiseClick(position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Tapping the comment count on an activity row calls the comment listener with the row
            // position.
            actViewHolder.commentCount.setOnClickListener(new View.OnClickListener() {//评论
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if(commentListener != null){
                        commentListener.onCommentClick(position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


            // An activity state of 1 marks the row as ended no matter what its end date is, and
            // the end date is not read in that case.
            Integer state = post.getActState();//首先判断后台活动本身是否已经结束
            if(state != null && state.intValue() == 1) {
                actViewHolder.contentLayout.setBackgroundColor(context2.getResources().getColor(R.color.overdue_color));
                actViewHolder.overIcon.setVisibility(View.VISIBLE);
                actViewHolder.timeRemaining.setText("已结束");
                actViewHolder.timeSurplus.setVisibility(View.GONE);
            }else{
                String endDateStr = post.getEndDate();

                // With no end date and no ended state, the row is treated as open: white
                // background, no ended icon, and the remaining-time text cleared.
                if(TextUtils.isEmpty(endDateStr)){
                    actViewHolder.contentLayout.setBackgroundColor(context2.getResources().getColor(R.color.text_white_color));
                    actViewHolder.overIcon.setVisibility(View.GONE);
                    actViewHolder.timeRemaining.setText("");
                    actViewHolder.timeSurplus.setVisibility(View.VISIBLE);
                }else{
                    Log.i("TEST", "endDate-=--=>"+endDateStr);
                    // The remaining-time text is set first and then replaced by the ended label if
                    // the end time has passed.
                    long endDateTs = DateUtils2.parseToMillis(endDateStr, "yyyy-MM-dd'T'HH:mm:ss+08:00");
                    actViewHolder.timeRemaining.setText(DateUtils2.timeUntilText(endDateStr));
                    // Ended means strictly after the end time. If now equals the end timestamp the
                    // difference is 0, so the row still counts as open; one millisecond later it
                    // counts as ended.
                    if(DateUtils2.getCurrentDate().getTime() - endDateTs > 0){

                        actViewHolder.contentLayout.setBackgroundColor(context2.getResources().getColor(R.color.overdue_color));
                        actViewHolder.overIcon.setVisibility(View.VISIBLE);
                        actViewHolder.timeRemaining.setText("已结束");
                        actViewHolder.timeSurplus.setVisibility(View.GONE);
                    }else{
                        actViewHolder.contentLayout.setBackgroundColor(context2.getResources().getColor(R.color.text_white_color));
                        actViewHolder.overIcon.setVisibility(View.GONE);
                        actViewHolder.timeSurplus.setVisibility(View.VISIBLE);
                    }
                }
            }

			String title = post.getPostTitle();
			if (title != null) {
				actViewHolder.title.setText(title);
			}else{
				actViewHolder.title.setText("");
			}
			// Activity photos are not split on commas; a string longer than 2 characters is passed
			// to Glide whole as one URL, and a shorter one shows the default drawable.
			String image = post.getPostPhoto();
            if(image != null && image.length() >2){
                Glide.with(context2).load(image)
                        .placeholder(R.drawable.image_default)
                        .error(R.drawable.image_default)
                        .fallback(R.drawable.image_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(actViewHolder.thumbnail);
            }else{
                actViewHolder.thumbnail.setImageResource(R.drawable.image_default);
            }
			
			// The participant count falls back to "0" when null, so a recycled row never keeps the
			// previous count.
			Integer userCount = post.getActNnt();
			if (userCount != null) {
				actViewHolder.userCount.setText(userCount + "");
			} else {
				actViewHolder.userCount.setText("0");
			}

            Integer cmtCount = post.getComments();
            if(cmtCount!=null){
                actViewHolder.commentCount.setText(cmtCount+"");
            } else {
                actViewHolder.commentCount.setText("0");
            }
			String isHot = post.getIsHot();
			if(isHot != null){
				if(isHot.equals("0")){
					actViewHolder.hotIcon.setVisibility(View.GONE);
				}else{
					actViewHolder.hotIcon.setVisibility(View.VISIBLE);
				}
			}else{
				actViewHolder.hotIcon.setVisibility(View.GONE);
			}

            String isHightLight = post.getIsHighlight();
            if(isHightLight != null){
                if(isHightLight.equals("0")){
                    actViewHolder.jingIcon.setVisibility(View.GONE);
                }else{
                    actViewHolder.jingIcon.setVisibility(View.VISIBLE);
                }
            }else{
                actViewHolder.jingIcon.setVisibility(View.GONE);
            }

            Integer praiseCount = post.getLikeRate();
            if (praiseCount != null) {
                actViewHolder.praiseCount.setText(praiseCount + "");
            } else {
                actViewHolder.praiseCount.setText("0");
            }

            String dateText = "";
            if(TextUtils.isEmpty(post.getPublishTime())){
                dateText = post.getRelTime();
            }else{
                dateText = post.getPublishTime();
            }

            // The time view is made visible again before the text is set, because a recycled row
            // may have hidden it.
            if(!TextUtils.isEmpty(dateText)){
                long timestamp = DateUtils2.parseToMillis(dateText, "yyyy-MM-dd'T'HH:mm:ss+08:00");
                actViewHolder.releaseTime.setVisibility(View.VISIBLE);
                actViewHolder.releaseTime.setText( DateUtils2.friendlyTime(DateUtils2.getCurrentDate().getTime() - timestamp, timestamp));
            }else{
				actViewHolder.releaseTime.setVisibility(View.GONE);
			}

            Integer userType = post.getPostSource();

			if (userType != null) {
				switch (userType) {
				case 1:
				case 4:
					actViewHolder.userName.setVisibility(View.VISIBLE);
					actViewHolder.userName.setText(R.string.xiaomeng_platform);
					isAnonymous= false;
					break;
				default:
					publisher = post.getPublisher();
					isAnonymous= true;
					if (publisher != null) {
						actViewHolder.userName.setVisibility(View.VISIBLE);
						actViewHolder.userName.setText(publisher.getName());
					} else {
						actViewHolder.userName.setText(R.string.niming);
					}
				}
			} else {
				actViewHolder.userName.setText(R.string.niming);
			}

            int islike = post.getIsLikeInt();
            if(islike == 1){

                actViewHolder.praiseButton.setImageResource(R.drawable.praise_count);
            }else{

                actViewHolder.praiseButton.setImageResource(R.drawable.praise_count_before);
            }

		}
	}

	/**
	 * Fills link rows. Only the praise button gets a click listener here, and the praise count
	 * text is not clickable.
	 */
	private void fillLinkViews(LinkViewHolder linkViewHolder, BasicPost post, final int position) {
		if (post != null) {
            linkViewHolder.praiseButton.setOnClickListener(new View.OnClickListener() {//点赞1
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if(praiseListener != null){
                        praiseListener.onPraiseClick(position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

			String image = post.getPostPhoto();
            // The photo string is passed without checks. A null value makes Glide show the
            // fallback drawable, and an unloadable one shows the error drawable.
            Glide.with(context2).load(image)
                    .placeholder(R.drawable.image_default)
                    .error(R.drawable.image_default)
                    .fallback(R.drawable.image_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(linkViewHolder.image);
			// This count comes from the post's like rate and is shown as the praise count.
			Integer userCount = post.getLikeRate();
			if (userCount != null) {
				linkViewHolder.praiseCount.setText(userCount + "");
			} else {
				linkViewHolder.praiseCount.setText("0");
			}
			String isHot = post.getIsHot();
			if(isHot != null){
				if(isHot.equals("0")){
					linkViewHolder.hotIcon.setVisibility(View.GONE);
				}else{
					linkViewHolder.hotIcon.setVisibility(View.VISIBLE);
				}
			}else{
				linkViewHolder.hotIcon.setVisibility(View.GONE);
			}

            String isHighLight = post.getIsHighlight();
            if(isHighLight != null){
                if(isHighLight.equals("0")){
                    linkViewHolder.jingIcon.setVisibility(View.GONE);
                }else{
                    linkViewHolder.jingIcon.setVisibility(View.VISIBLE);
                }
            }else{
                linkViewHolder.jingIcon.setVisibility(View.GONE);
            }

            String dateText = "";
            if(TextUtils.isEmpty(post.getPublishTime())){
                dateText = post.getRelTime();
            }else{
                dateText = post.getPublishTime();
            }

            if(!TextUtils.isEmpty(dateText)){
                long timestamp = DateUtils2.parseToMillis(dateText, "yyyy-MM-dd'T'HH:mm:ss+08:00");
                linkViewHolder.releaseTime.setVisibility(View.VISIBLE);
                linkViewHolder.releaseTime.setText( DateUtils2.friendlyTime(DateUtils2.getCurrentDate().getTime() - timestamp, timestamp));
            }else{
				linkViewHolder.releaseTime.setVisibility(View.GONE);
			}

            Integer userType = post.getPostSource();
			if (userType != null) {
				switch (userType) {
				case 1:
				case 4:
					linkViewHolder.userName.setVisibility(View.VISIBLE);
					linkViewHolder.userName.setText(R.string.xiaomeng_platform);
					isAnonymous= false;
					break;
				default:
					publisher = post.getPublisher();
					isAnonymous= true;
					if (publisher != null) {
						linkViewHolder.userName.setVisibility(View.VISIBLE);
						linkViewHolder.userName.setText(publisher.getName());
					} else {
						linkViewHolder.userName.setText(R.string.niming);
					}
				}
			} else {
				linkViewHolder.userName.setText(R.string.niming);
			}

            // The link praise widget is a Button, not an ImageButton, so the praised state is
            // shown by swapping its background instead of its image.
            if(post.getIsLikeInt() == 1){

                linkViewHolder.praiseButton.setBackgroundResource(R.drawable.praise_count);
            }else{

                linkViewHolder.praiseButton.setBackgroundResource(R.drawable.praise_count_before);
            }

		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * Casts without checks, so every element of items must be a BasicPost or this throws
	 * ClassCastException.
	 */
	public BasicPost getPost(int position) {
		return (BasicPost) items.get(position);
	}

	/**
	 * Stored as the row view tag so the widgets are looked up once per inflated row, not on every
	 * getView call.
	 */
	class NormalViewHolder {
        public TextView clickCount; //浏览量
		public ImageView image;
        public ImageView image1, image2, image3;
		public LinearLayout contentLayout;
		public TextView title;
        public TextView content;
		public Button operationButton;
        public ImageButton commentButton;
        public ImageButton praiseButton;
		public ImageView topIcon;//置顶标志
		public ImageView hotIcon;//热门标志
		public ImageView jingIcon;//精标志
		public TextView userName;
		public TextView releaseTime;
		public TextView commentCount;
		public TextView praiseCount;
	}
	/**
	 * Some fields are private, but the enclosing adapter can still read and write them because it
	 * is an inner class of the adapter.
	 */
	class ActViewHolder {
        public TextView clickCount; //浏览量
		private ImageView thumbnail;
		private Button operationButton;
		private TextView title;
		public TextView userName;
		public TextView releaseTime;
		public TextView userCount; //参与人数
		public TextView timeRemaining; //剩余时间
		public TextView commentCount;
		public TextView praiseCount;
        public ImageButton commentButton;
        public ImageButton praiseButton;
        public ImageView overIcon;//过期标志
		public ImageView hotIcon;//热门标志
        public ImageView jingIcon;//精标志
        public LinearLayout contentLayout;
		/**
		 * The remaining-time label is shown while the activity is open and hidden once it has
		 * ended, separately from timeRemaining.
		 */
		public TextView timeSurplus;
	}
	/**
	 * Holds only the seven widgets that bindLinkViews looks up for link rows.
	 */
	class LinkViewHolder {
		public ImageView image;
		public ImageView hotIcon;//热门标志
        public ImageView jingIcon;//精标志
        public TextView userName;
        public TextView releaseTime;
		public Button praiseButton;
		public TextView praiseCount;
	}
}
