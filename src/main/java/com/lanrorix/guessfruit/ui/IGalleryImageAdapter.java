/*
 * Supplies the item views for a gallery of Square entries that appears endless: getCount reports
 * Integer.MAX_VALUE, and getItem and getView take each position modulo the real list size. getView
 * reuses a ListItemView holder stored in the view's tag and fills it with a Square's icon, online
 * count, coins, level and lock state. The adapter also serves as an image and transaction
 * callback. Transaction results go into the AsyncImageLoader cache under IMAGE_URL_PREFIX plus a
 * name. Both callbacks skip the view refresh while the shared TransactionExecutor is locked, which
 * happens while IGalleryFlow is being touched.
 */
package com.lanrorix.guessfruit.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilor.proto.guessfruit.Square;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.utils.AsyncImageLoader;
import com.lanrorix.guessfruit.utils.LogUtil;
import com.lanrorix.guessfruit.async.TransactionExecutor;

import java.util.List;

public class IGalleryImageAdapter extends BaseAdapter implements AsyncImageLoader.ImageCallback, TransactionExecutor.TransactionCallback {
	private Context mContext;
	/**
	 * Default item size in pixels. The code here only reads and writes it through the setters and
	 * getters; getView uses its own fixed size.
	 */
	private int mItemWidth = 120;
	private int mItemHeight = 112;

	/**
	 * A view holder. It is created once per inflated item and stored in that item's tag, so
	 * getView can reuse it without repeating the findViewById calls.
	 */
	public final class ListItemView { // 自定义控件集合
		public ImageView lock;
		public ImageView title;
		public TextView online;
		public TextView payGold;
		public TextView needGold;
		public TextView needLevel;
	} 
	/**
	 * The resource id at index 0 of the game_gallery styleable, or 0 if the theme does not set it.
	 */
	int mGalleryItemBackground;
	private LayoutInflater listContainer; // 视图容器
	private List<Square> mSquare;
	private TransactionExecutor executor;
	/**
	 * Tag that cancelTransactions passes to the executor.
	 */
	private final static String TRANSACTION_TAG = "REFLECT_IMAGE";
	/**
	 * Prefix added to an image name to build its key in the AsyncImageLoader cache.
	 */
	private final static String IMAGE_URL_PREFIX = "REFLECT:///";

	//---------------------------------------------------------------------------------------------
	//
	// IGalleryImageAdapter()
	//
	//---------------------------------------------------------------------------------------------
	public IGalleryImageAdapter(Context context, List<Square> square){
		mContext = context;
		mSquare = square;
		listContainer = LayoutInflater.from(mContext); // 创建视图容器并设置上下文
		TypedArray typedArray = mContext.obtainStyledAttributes(R.styleable.game_gallery);
		// The TypedArray is read first and then recycled; it must not be used after recycle.
		mGalleryItemBackground = typedArray.getResourceId(0, 0);
		typedArray.recycle();
		executor = TransactionExecutor.getInstance();
	}
	//---------------------------------------------------------------------------------------------
	//
	// cancelTransactions()
	//
	//---------------------------------------------------------------------------------------------
	public void cancelTransactions() {
		// Cancels every pending executor transaction carrying TRANSACTION_TAG; tasks under other
		// tags are left alone.
		executor.cancelByTag(TRANSACTION_TAG);
	}
	//---------------------------------------------------------------------------------------------
	//
	// getCount()
	//
	//---------------------------------------------------------------------------------------------
	public int getCount(){
		// Reporting the largest int makes the gallery treat the list as endless; every
		// position-based method here wraps the position back into the real list.
		return Integer.MAX_VALUE;
	}
	//---------------------------------------------------------------------------------------------
	//
	// getRealCount()
	//
	//---------------------------------------------------------------------------------------------
	public int getRealCount(){
		// The real number of Squares; it is 0 for an empty list, and the other methods treat that
		// case separately.
		return mSquare.size();
	}
	//---------------------------------------------------------------------------------------------
	//
	// getItem()
	//
	//---------------------------------------------------------------------------------------------
	public Square getItem(int position) {
		Square square;
		int realCount = getRealCount();
		// An empty list yields null instead of a modulo by zero.
		if (realCount==0) {
			square = null;
		} else {
			// Example: with 3 Squares, position 7 maps to index 7 % 3 = 1.
			int pos = position % realCount;
			square = mSquare.get(pos);
		}
		return square;
	}
	//---------------------------------------------------------------------------------------------
	//
	// getItemId()
	//
	//---------------------------------------------------------------------------------------------
	public long getItemId(int position){
		// Returns the raw position, not the wrapped index, so two positions that show the same
		// Square have different ids.
		return position;
	}
	//---------------------------------------------------------------------------------------------
	//
	// setItemWidth
	//
	//---------------------------------------------------------------------------------------------
	public void setItemWidth(int width){
		mItemWidth = width;
	}
	//---------------------------------------------------------------------------------------------
	//
	// getItemWidth
	//
	//---------------------------------------------------------------------------------------------
	public int getItemWidth(){
		return mItemWidth;
	}
		//---------------------------------------------------------------------------------------------
	//
	// setItemHeight
	//
	//---------------------------------------------------------------------------------------------
	public void setItemHeight(int height){
		mItemHeight = height;
	}
	//---------------------------------------------------------------------------------------------
	//
	// getItemHeight
	//
	//---------------------------------------------------------------------------------------------
	public int getItemHeight(){
		return mItemHeight;
	}
	//---------------------------------------------------------------------------------------------
	//
	// getView()
	//
	//---------------------------------------------------------------------------------------------
	public View getView(int position, View convertView, ViewGroup parent){
		ListItemView view = null;
		// A recycled view already carries its holder in the tag; only a new view is inflated and
		// looked up.
		if (convertView == null) {  
			view = new ListItemView();
			convertView = listContainer.inflate(R.layout.layout_hall_gallery_item, null);// 获取list_item布局文件的视图
			view.lock = (ImageView)convertView.findViewById(R.id.id_hall_gallery_room_lock);
			view.title = (ImageView)convertView.findViewById(R.id.id_hall_gallery_room_img);
			view.online = (TextView)convertView.findViewById(R.id.id_hall_gallery_online_number);
			view.payGold = (TextView)convertView.findViewById(R.id.id_hall_gallery_gold_number);
			view.needGold = (TextView)convertView.findViewById(R.id.id_hall_gallery_need_gold_number);
			view.needLevel = (TextView)convertView.findViewById(R.id.id_hall_gallery_level_number);
			convertView.setTag(view);// 设置控件集到convertView
		} else {
			view = (ListItemView)convertView.getTag();
		}
		int realCount = getRealCount();
		// With no data, the image and texts are blanked, but the lock icon keeps whatever
		// visibility the reused view had.
		if (realCount == 0) {
			view.title.setImageDrawable(null);
			view.online.setText((""));
			view.payGold.setText(("")); 
			view.needGold.setText(("")); 
			view.needLevel.setText("");
		}else {
			int pos = position % realCount;
			Square square = mSquare.get(pos);
			// A null entry returns the view unchanged, so a recycled view still shows the previous
			// Square's data.
			if (square == null){
				LogUtil.e("square is null");
				return convertView;
			}
			int type = square.getIconID();
			// Icon ids 1 to 5 select a title image; any other id uses the same image as 1.
			if (type == 1){
				view.title.setImageResource(R.drawable.png_hall_gallery_title_new);
			}else if (type == 2){
				view.title.setImageResource(R.drawable.png_hall_gallery_title_low);
			}else if (type == 3){
				view.title.setImageResource(R.drawable.png_hall_gallery_title_middle);
			}else if (type == 4){
				view.title.setImageResource(R.drawable.png_hall_gallery_title_high);
			}else if (type == 5){
				view.title.setImageResource(R.drawable.png_hall_gallery_title_whitegold);
			}else{
				view.title.setImageResource(R.drawable.png_hall_gallery_title_new);
			}

			int number = square.getOnline();
			view.online.setText(String.valueOf(number));
			int gold = square.getBasicCoin();
			view.payGold.setText(String.valueOf(gold));
			int needGold = square.getJoinCoin();
			view.needGold.setText(String.valueOf(needGold));
			int level = square.getJoinLevel();
			view.needLevel.setText("Lv."+String.valueOf(level));
			
			// Flag 1 hides the lock icon; any other value shows it.
			if(square.getFlag() == 1)
				view.lock.setVisibility(View.GONE); // no lock
			else
				view.lock.setVisibility(View.VISIBLE); // lock
		}

		// The size is forced to 240 by 334 only when the view already has layout params.
		if (convertView.getLayoutParams() != null) {
			convertView.getLayoutParams().width = 240; 
			convertView.getLayoutParams().height = 334; 
		}
		return convertView;
	}
	//---------------------------------------------------------------------------------------------
	//
	// getScale()
	//
	//---------------------------------------------------------------------------------------------
	public float getScale(boolean focused, int offset) {
		// The scale halves with each step of distance: offset 0 gives 1, offset ±1 gives 0.5, and
		// offset ±2 gives 0.25. It never reaches 0.
		float scale = (float) Math.max(0, 1.0f / Math.pow(2, Math.abs(offset)));
		return scale;
	}
	//---------------------------------------------------------------------------------------------
	//
	// imageLoaded()
	//
	//---------------------------------------------------------------------------------------------
	public void imageLoaded(Object param, Drawable drawable, String imageUrl) {
			// While the gallery is being touched the refresh is skipped, not queued; nothing here
			// retries it later.
			if (!executor.isLocked()) {
				notifyDataSetChanged();
			}
	}
	//---------------------------------------------------------------------------------------------
	//
	// getSquareData()
	//
	//---------------------------------------------------------------------------------------------
	public List<Square> getSquareData() {
		// Returns the list the adapter actually uses, so any change to it changes what getView
		// shows.
		return mSquare;
	}
	//---------------------------------------------------------------------------------------------
	//
	// setNewListItem()
	//
	//---------------------------------------------------------------------------------------------
	public void setNewListItem(List<Square> square){
		// Unlike the callbacks, this method refreshes even while the executor is locked.
		mSquare = square;
		notifyDataSetChanged();
	}
		//
	// -----------------------------------------------------------------------------------------------------
	// Transactions
	//
	// Method: public Object doTransactionInThread(TransactionObject transactionObject)
	public Object doTransactionInThread(TransactionExecutor.TransactionObject transactionObject) {
		Object productImage = null;

		// No loading happens in the worker thread: the transaction's URL object is itself the
		// drawable and is returned as the result.
		productImage = (BitmapDrawable)transactionObject.getTransactionURL();
		return productImage;
	}

	public void onTransactionFinished(Object tag, Object transactionURL, Object result, Object extra) {
		// extra must be a String or null, and result carries the drawable.
		String imageName = (String)extra;

		if (result != null && imageName != null) {
			// The drawable is cached under IMAGE_URL_PREFIX plus the name. A missing result or
			// name skips both the cache write and the refresh.
			AsyncImageLoader.getInstance().put(IMAGE_URL_PREFIX + imageName, (Drawable)result); 
			if (!executor.isLocked()) {
				notifyDataSetChanged();
			}
		}
	}

	public void onTransactionCancelled(Object tag, Object transactionURL) {
		// Don't do anything
	}
}
