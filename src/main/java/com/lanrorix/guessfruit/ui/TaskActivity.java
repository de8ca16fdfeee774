/*
 * Shows the player's task list, lets a finished task's reward be claimed, and sends unfinished
 * tasks to where they can be done. On resume the activity registers itself as ComManager's task
 * callback and sends a task request; onPause and onDestroy clear that callback. Network callbacks
 * post their responses to mHandler, which runs handleTaskResponse or handleGetGameStatusMsg on the
 * thread that built the activity. A BROADCAST_TASK broadcast re-requests the list and takes the
 * callback back. A successful task reply refreshes the adapter and broadcasts
 * FrameActivity.BROADCAST_USER.
 */
package com.lanrorix.guessfruit.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarilor.proto.general.HeaderResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGameStatusRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitGameStatusResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitTaskRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitTaskResponseProto;
import com.drarilor.proto.guessfruit.Task;
import com.lanrorix.guessfruit.GameConstants;
import com.lanrorix.guessfruit.GuessFruit;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.TaskInterface;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.LogUtil;
import com.lanrorix.guessfruit.utils.MessageDialog;

import java.util.List;

public class TaskActivity extends MioHallBaseActivity implements	TaskInterface{

	/**
	 * Values for Message.what; taskCallback and gameStatusCallback each post with their own code.
	 */
	private final int MSG_Task_RESULT = 0;
	private final int Msg_GameStatus_Result = 22;
	private final int MSG_NETWORK_ERROR = 13;
	/**
	 * Replaced by each successful task response; while null or empty, showTaskListView hides the
	 * list.
	 */
	private List<Task> mTaskList;
	
	private ListView mTaskListView;
	
	private taskListAdapter mTaskListAdapter;
	
	ComManager comManager;
	private BroadcastReceiver mBroadcastTask = null;
	public static final String BROADCAST_TASK = "com.android.guessfruit.TaskActivity.task";
    /**
     * Built with the no-argument constructor while the activity is constructed, so messages are
     * handled on that thread's looper, where view changes are allowed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_Task_RESULT:
            		GuessFruitTaskResponseProto response = (GuessFruitTaskResponseProto)msg.obj;                	
                	// Hides the spinner from onCreate or from a reward claim before handling the
                	// reply, even when the response is null.
                	hideProgress();
					handleTaskResponse(response);
                	break;
                case Msg_GameStatus_Result:
                	GuessFruitGameStatusResponseProto gameStatusResponse = (GuessFruitGameStatusResponseProto)msg.obj;
                    // No spinner to hide here, because preStartGameActivity does not show one.
                    handleGetGameStatusMsg(gameStatusResponse);
                    break;
                default:
                    break;
            }
        }
    };
    
	private void ReceiverTaskBroadcast(){
		
		// Registered once from onCreate and removed only in onDestroy, so it also fires while
		// paused and then re-takes the callback that onPause cleared.
		mBroadcastTask = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtil.i("TaskActivity ReceiverTaskBroadcast");
				
				//刷新最新的任务列表信息
				sendTaskRequest();

				//登记任务回调
				 comManager.setTaskCallback(TaskActivity.this);
 
			}
		};  
 
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TaskActivity.BROADCAST_TASK);
		this.registerReceiver(mBroadcastTask, intentFilter );  		
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_task_activity);
        
		//获取comManager单例
		comManager = ComManager.getInstance();
		//登记任务回调
        comManager.setTaskCallback(this);
        
                
        //显示大厅进度框
        showProgress();

		//接收刷新broadcast		
		ReceiverTaskBroadcast();

        
    }

    @Override    
    protected void onDestroy() {
    	super.onDestroy();
        
        // Guards against onCreate having stopped before comManager was assigned.
        if(null !=comManager ){
            //清除任务回调
        	comManager.clearTaskCallback();        	
            
        }

		// Null only if onCreate never reached ReceiverTaskBroadcast; unregistering a receiver that
		// was never registered would throw.
		if (null != mBroadcastTask) {
			unregisterReceiver(mBroadcastTask);
		}        

    }
    
	@Override
	protected void onPause() {
		super.onPause();
		// The task screen answers game-status replies before home: it holds them only while shown.
		comManager.clearTaskCallback();
	}
    @Override
	protected void onResume() {
		super.onResume();
		// Restores the callback cleared in onPause before a reply can arrive.
		comManager.setTaskCallback(this);
		//发起任务请求: each time the tab is shown, as the hall asks for its rooms
		sendTaskRequest();

	}
    
    //显示大厅进度框
    private void showProgress() {
		ProgressBar progressBar = (ProgressBar)findViewById(R.id.id_task_progressbar);
		progressBar.setVisibility(View.VISIBLE);
	}
    
    //隐藏大厅进度框
    final void hideProgress() {
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.id_task_progressbar);
        progressBar.setVisibility(View.GONE);
    }
    //显示错误提示信息
    @SuppressWarnings({ "unused", "static-access" })
	private void popFailMsg(String msg){
    	
    	// Both button handlers are empty, so the dialog only shows msg.
    	MessageDialog.show(TaskActivity.this, 1, msg, new IMessageDialogClickListener() {
    			@Override
    			public void OnOkClick() {

    			}

    			@Override
    			public void OnCancelClick() {
    				
    			}
    		}, null);//添加事务listener     	

    }
    private void popFailMsgAndTransformationString(String status){
    	
    	// Turns a server status code into display text through GameConstants.
    	String statusString = GameConstants.getStatusString(status);
    	popFailMsg(statusString);
    	    	  
    }   
    private void showTaskListView() {
    	
    	// Looks the ListView up on each call. The adapter is built on the first non-empty list,
    	// then given each new list and set on the view again.
    	mTaskListView = (ListView)findViewById(R.id.id_task_list);
 
    	if (mTaskList == null) {
    		mTaskListView.setVisibility(View.GONE);
		} else {
			
			int listLenth = mTaskList.size();
			if (0 == listLenth) {
				mTaskListView.setVisibility(View.GONE);
			} else {
				mTaskListView.setVisibility(View.VISIBLE);
				if (mTaskListAdapter == null) {
					mTaskListAdapter = new taskListAdapter(TaskActivity.this, mTaskList);
				} else {
					mTaskListAdapter.setNewList(mTaskList);
				}

				mTaskListView.setAdapter(mTaskListAdapter);
				
			}
		}    	

    }	
    
  //网络异常   
	public void networkError(String message){
	}    
	
    //收到任务的回调函数
	public void taskCallback(GuessFruitTaskResponseProto response) {
		//发送任务数到handler执行
        mHandler.obtainMessage(MSG_Task_RESULT, response).sendToTarget();;
	}    
	
	//收到开局状态的回调函数
	public void gameStatusCallback(GuessFruitGameStatusResponseProto response) {
		mHandler.obtainMessage(Msg_GameStatus_Result, response).sendToTarget();
	}
	
	//发起任务请求
	final void sendTaskRequest() {

		// A request without an id fetches the list; sendTakeTaskRequest sends the same type with a
		// task id, and both replies return through taskCallback to handleTaskResponse.
		GuessFruitTaskRequestProto request = new GuessFruitTaskRequestProto();
		
        comManager.GuessfruitTaskReq(request);
	}
	
	//发起领取任务奖励请求
    private void sendTakeTaskRequest(int taskId) {
        GuessFruitTaskRequestProto request = new GuessFruitTaskRequestProto();
        
        request.setId(taskId);
        
        comManager.GuessfruitTaskReq(request);
    }	
	
    /**
     * Binds Task rows to list item views and reads icon and name images by the task's category id.
     */
    public class taskListAdapter extends BaseAdapter { 
    private Context mListContext;  
    private LayoutInflater listContainer;    	
	private List<Task> taskList;	
	
    /**
     * Indexed by category id minus one, so cid 1 uses index 0 and cid 11 uses index 10; nameArray
     * must keep the same order and length.
     */
    private int [] iconArray = {
    		R.drawable.png_task_played_img,
    		R.drawable.png_task_win_number_img,
    		R.drawable.png_task_have_gold_img,
    		R.drawable.png_task_win_gold_img,
    		R.drawable.png_task_guess_img,
    		R.drawable.png_task_buy_gold_img,
            R.drawable.png_task_exchange_img,
            R.drawable.png_task_pay_everyday_img,
    		R.drawable.png_task_weibo_img,
            R.drawable.png_task_win_frist_img,
            R.drawable.png_task_every_win_gold_img }; 
    
    private int [] nameArray = {
    		R.drawable.png_task_played_text,
    		R.drawable.png_task_win_number_text,
    		R.drawable.png_task_have_gold_text,
    		R.drawable.png_task_win_gold_text,
    		R.drawable.png_task_guess_text,
    		R.drawable.png_task_buy_gold_text,
    		R.drawable.png_task_exchange_text,
            R.drawable.png_task_pay_everyday_text,
    		R.drawable.png_task_weibo_text,
    		R.drawable.png_task_win_frist_text,
            R.drawable.png_task_every_win_gold_text };     
    
    /**
     * Holds a row's child views, stored as the row's tag so reused rows skip findViewById.
     */
    public final class ListItemView {
		public FrameLayout root;    	
        public ImageView icon; 
        public ImageView name;    	  
    	public TextView target;  
    	public TextView progress;
    	public TextView reward;  
    	public ImageButton button;  
    }    	
    public taskListAdapter(Activity context, List<Task> taskList) {

		this.mListContext = context;  
		listContainer = LayoutInflater.from(mListContext);
        this.taskList = taskList;

	}    
    
	@Override
	public int getCount() {
		// A null list shows as an empty list rather than throwing.
		return taskList != null ? taskList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a missing list or an out-of-range position, since every exception is
		// swallowed.
		Object obj = null;
		try {
			obj = taskList.get(position);
		} catch (Exception e) {
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// 自定义视图
		ListItemView listItemView = null;
 
		if (convertView == null) {
			listItemView = new ListItemView();    
			// Inflated without a parent; the holder is filled once and attached as the view's tag.
			convertView = listContainer.inflate(R.layout.layout_task_list_item, null);

        	listItemView.root = (FrameLayout)convertView.findViewById(R.id.id_guessfruit_task_root);  
        	listItemView.icon = (ImageView)convertView.findViewById(R.id.id_guessfruit_task_icon);
        	listItemView.name = (ImageView)convertView.findViewById(R.id.id_guessfruit_task_name); 
			listItemView.target = (TextView)convertView.findViewById(R.id.id_guessfruit_task_target);
            listItemView.progress = (TextView)convertView.findViewById(R.id.id_guessfruit_task_progress);     
			listItemView.reward = (TextView)convertView.findViewById(R.id.id_guessfruit_task_reward);
			listItemView.button = (ImageButton)convertView.findViewById(R.id.id_guessfruit_task_go);
            

			convertView.setTag(listItemView);
    
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
 
		if (taskList != null) {

			Task task = taskList.get(position);
	
			if (task != null) {
				
				int cid = task.getCid();
				// Only ids above the array length fall back to 1; for example, cid 12 with 11
				// entries uses index 0.
				if (cid > iconArray.length) {
					cid = 1;
				}
				
				int icon = iconArray[cid - 1];

				listItemView.icon.setBackgroundResource(icon);
				
				int name = nameArray[cid - 1];
				
				listItemView.name.setBackgroundResource(name);
								
				String target = task.getDescOfTask();
				listItemView.target.setText(target);				
				

				int maxProgress = task.getTotalTimes();
				int currProgress = task.getCurrentTimes();

				// For 3 of 5 done this gives （3/5）, with full-width brackets.
				String progress = "（" + String.valueOf(currProgress) 
						+ "/" 
						+ String.valueOf(maxProgress) + "）";
				listItemView.progress.setText(progress);	
				
				String reward = task.getDescOfAward();				
				listItemView.reward.setText(reward);	
				
				// The same test that setTaskGoAction uses, so a row showing the take image claims
				// the reward when tapped.
				if (currProgress >= maxProgress) {
					listItemView.button.setBackgroundResource(R.drawable.png_task_button_take);
				} else{
					listItemView.button.setBackgroundResource(R.drawable.drawable_button_task_go);
				}
				// The tag carries the row's current task, so a reused row's new listener acts on
				// the task it now shows.
				listItemView.button.setTag(task);
				listItemView.button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Task task = (Task)v.getTag();
						
						setTaskGoAction(task);
					}
				});												 				
		
			}
		}
		return convertView;
	
    }
 
    /**
     * Swaps the list and asks the ListView to redraw.
     */
    public void setNewList(List<Task> newlist){
       this.taskList = newlist;  
       notifyDataSetChanged(); 
    }	

    }  
    
    //设置不同任务，点击前往按钮，触发的动作
    final void setTaskGoAction(Task task) {
    	
        int taskId = task.getId();
        int taskCid = task.getCid();
        int maxProgress = task.getTotalTimes();
        int currProgress = task.getCurrentTimes();   
                
        // A finished task claims its reward; the spinner stays until the reply reaches mHandler,
        // which hides it.
        if (currProgress >= maxProgress) {
        	
        	//点击领奖
        	showProgress();
        	sendTakeTaskRequest(taskId);

		} else {
					
	        //点击前往
			switch (taskCid) {

				// Categories 1, 2, 4, 5, 10 and 11 go to a game; 3, 6, 7 and 8 switch to the mall
				// tab; 9 opens a share chooser; any other id does nothing.
				case 1:
				{
					goPlayGame();
					break;
				}
				case 2:
				{
					goPlayGame();
					break;
				}
				case 3:
				{
					goMallActivity();
					break;
				}
				case 4:
				{
					goPlayGame();
					break;
				}
				case 5:
				{
					goPlayGame();
					break;
				}
				case 6:
				{
					goMallActivity();
					break;
				}
				case 7:
				{
					goMallActivity();
					break;
				}
				case 8:
				{
					goMallActivity();
					break;
				}    				
				case 9:
				{
					goWeibo();
					break;
				}
				case 10:
				{
					goPlayGame();
					break;
				}
				case 11:
				{
					goPlayGame();
					break;
				}
				default:
					break;
			}    	
		}

    }
    
    //前往游戏
    private void goPlayGame() {
    	
    	// Without a login, an error is shown instead of asking the server whether a game may
    	// start.
    	if (!comManager.getLoginStatus()) {
    		popFailMsg("网络异常！");
		} else {
			preStartGameActivity();
		}
    } 
    
    //前往商城
    private void goMallActivity() {
    	
    	// Uses FrameActivity's static tab host directly and selects the tab at index 3.
    	FrameActivity.mTabHost.setCurrentTab(3);
    }  
    
    //前往微博分享
    private void goWeibo() {
    	
        // Plain-text share sent through a chooser that is titled with this activity's title.
        Intent share = new Intent(Intent.ACTION_SEND);  
        share.setType("text/plain");  
        share.putExtra(Intent.EXTRA_SUBJECT, "分享");  
        share.putExtra(Intent.EXTRA_TEXT, "I would like to share this with you..."); 
        startActivity(Intent.createChooser(share, getTitle()));
    }     
    
    
    //开始接收到总任务列表响应 并且显示任务列表
    final void handleTaskResponse(GuessFruitTaskResponseProto response) {
    	
        // A null reply shows an error and leaves the current list and view as they were.
        if (response == null) {
			popFailMsg("获取任务列表出错");
			return;
		}

        String headerResponseStatus = response.getHeaderResponse().getStatus();
        // On SUCCESS the list and view are refreshed and the user profile is asked to reload; a
        // single task in the reply has its result text shown in the dialog.
        if (headerResponseStatus.equals("SUCCESS")) {  
			mTaskList = response.getTasks();
			showTaskListView();
			broadcastRefreshUserProfile();
			
			Task task = response.getTask();
			if (null != task) {
				String resultDesc = task.getResultDesc();
				popFailMsg(resultDesc);
			}
		} else {    	
			// Any other status is shown as mapped text, and mTaskList keeps its old value.
			popFailMsgAndTransformationString(headerResponseStatus);
		}

    }    
    
    /**
     * Passes the room and join values as extras to the game screen; the only caller sends 0, 0 and
     * an empty room string.
     */
    private void startGameActivity(int joinType, int roomNum,
		String roomStr) {
		
		Intent it = new Intent(TaskActivity.this, GuessFruit.class);
	
		Bundle mBundle = new Bundle();
			
	    mBundle.putString("roomgid", roomStr);//room gid
	    mBundle.putInt("roomtype", roomNum);
	    mBundle.putInt("jointype", joinType);
			
		it.putExtras(mBundle);
	
		startActivity(it);
    }     
    
    //发送是否允许开局的请求
    private void preStartGameActivity() {
    	
    	GuessFruitGameStatusRequestProto request = new GuessFruitGameStatusRequestProto();

    	comManager.GuessfruitGameStatusReq(request);
    }
	/**
	 * SUCCESS starts the game, STOP shows the server's own message, and any other status is mapped
	 * through GameConstants; a null header does nothing.
	 */
	final void handleGetGameStatusMsg (GuessFruitGameStatusResponseProto response) {
		
		HeaderResponseProto headResponse = response.getHeaderResponse();
		if(null != headResponse) {
			String status = headResponse.getStatus();
			if(status.equals("SUCCESS")) {
				
				startGameActivity(0, 0, "");

			} else if(status.equals("STOP")) {
				
				popFailMsg(headResponse.getMsg());
			} else {

				popFailMsg(GameConstants.getStatusString(status));
			}
		}
	} 	
	
	//给FrameActivity发送刷新userProfile的broadcast
	private void broadcastRefreshUserProfile() {

        // Tells FrameActivity to reload the user profile, since claiming a reward may change it.
        final Intent intent = new Intent(FrameActivity.BROADCAST_USER);
        sendBroadcast(intent);
	}
		
}
