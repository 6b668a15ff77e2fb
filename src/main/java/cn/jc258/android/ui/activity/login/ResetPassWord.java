/*
 * Changes either the login password or the withdrawal password on one form, with two tab layouts
 * that switch between the two modes. The code field holds the mode, which decides whether the
 * submit button sends ModifyPassword or GetModifyProtectedPassword. Each tab click relabels the
 * three inputs and clears them. Choosing the withdrawal tab also shows the forgotten password link
 * and fetches the profile, which can raise a prompt to complete personal details. After a
 * successful login password change, the new password and the auto login flag are written to shared
 * preferences.
 */
package cn.jc258.android.ui.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.ProfileInfoEntity;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetModifyProtectedPassword;
import cn.jc258.android.net.user.GetProfileInfo;
import cn.jc258.android.net.user.ModifyPassword;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.newversion.CallCenterActivity;
import cn.jc258.android.ui.activity.newversion.CompleteAwardActivity;
import cn.jc258.android.ui.activity.newversion.ForgetWithdrawalsPasswordActivity;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;

/**
 * 登录密码、提现密码修改
 */
@SuppressWarnings("ALL")
public class ResetPassWord extends BaseActivity implements View.OnClickListener{
	
	/**
	 * The same three inputs serve both modes; only their labels change.
	 */
	private EditText oldPass,newPass1,newPass2;
	private LinearLayout lay_login_pass,lay_money_pass;
	private TextView change_login_text,change_getmoney_text;
	private View view1;
	private View view2;
	private Button beSureBtn;
	private TextView tv_old,tv_new,tv_new_again;
	private View forget;
	private TextView forget_money_pass;
	
	/**
	 * Before any tab is clicked, the code is 0, so submitting changes the login password.
	 */
	private int code=0;//0单页修改登录密码1单页修改提现密码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		
		initHeader();
		initWidget();
	}
	
	 /**自定义标题头*/		    
	 public void initHeader()
	 {
		setHeaderTitle("修改密码");
		//返回
		showLeftButton("返回", new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	//客服
		showRightButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right header button has no text and shows an icon drawable; tapping it opens
				// CallCenterActivity.
				Intent intent=new Intent(ResetPassWord.this,CallCenterActivity.class);
				startActivity(intent);
			}
		},R.drawable.app_header_right_img_kf);
	 }
	 
	 private void initWidget()
	 {
		 tv_old=(TextView) findViewById(R.id.tv_old);
		 tv_new=(TextView) findViewById(R.id.tv_new);
		 tv_new_again=(TextView) findViewById(R.id.tv_new_again);
		 
		 lay_login_pass=(LinearLayout) findViewById(R.id.change_login_pass);
		 lay_money_pass=(LinearLayout) findViewById(R.id.change_getmoney_pass);
		 
		 change_login_text=(TextView) findViewById(R.id.change_login_text);
		 change_getmoney_text=(TextView) findViewById(R.id.change_getmoney_text);
		 
		 view1=findViewById(R.id.view1_change);
		 view2=findViewById(R.id.view2_change);
		 
		 forget=findViewById(R.id.forgetPassText);
		 
		 oldPass=(EditText) findViewById(R.id.change_input_old_password);
		 newPass1=(EditText) findViewById(R.id.change_input_new_password);
		 newPass2=(EditText) findViewById(R.id.change_input_new_password2);
		 
		 beSureBtn=(Button) findViewById(R.id.change_btn_submit_update);
		 
		 // The forgotten password link gets its listener only when the withdrawal tab is chosen.
		 lay_login_pass.setOnClickListener(this);
		 lay_money_pass.setOnClickListener(this);
		 beSureBtn.setOnClickListener(this);
	 }
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_login_pass:
			//登录密码
			code=0;
			// The login tab's text and underline get the highlight colours, while the withdrawal
			// tab's text and underline get the plain ones.
			change_login_text.setTextColor(getResources().getColor(R.color.match_handicap_red_2));
			view1.setBackgroundColor(getResources().getColor(R.color.act_gom_pts_bg));
			change_getmoney_text.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
			
			tv_old.setText("原登录密码：");
			tv_new.setText("新登录密码：");
			tv_new_again.setText("确认新登录密码：");
			
			// The inputs are cleared so that text typed in one mode is not submitted in the other.
			oldPass.setText("");
			newPass1.setText("");
			newPass2.setText("");
			
			view2.setBackgroundColor(getResources().getColor(R.color.play_md19_new_bg_d));
			forget.setVisibility(View.GONE);
			break;
			
		case R.id.change_getmoney_pass:
			//提现密码
			code=1;
			change_getmoney_text.setTextColor(getResources().getColor(R.color.match_handicap_red_2));
			view2.setBackgroundColor(getResources().getColor(R.color.act_gom_pts_bg));
			change_login_text.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
			view1.setBackgroundColor(getResources().getColor(R.color.play_md19_new_bg_d));
			
			tv_old.setText("原提现密码："); 
			tv_new.setText("新提现密码：");
			tv_new_again.setText("确认新提现密码：");
			
			oldPass.setText("");
			newPass1.setText("");
			newPass2.setText("");
			
			forget.setVisibility(View.VISIBLE);
			// setOnClickListener replaces any earlier listener, so clicking the tab again leaves a
			// single handler.
			forget.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(), ForgetWithdrawalsPasswordActivity.class));
				}
			});
			
			// The profile is fetched again every time the withdrawal tab is chosen.
			getUserInfo();
			
			break;
		case R.id.change_btn_submit_update:
			//修改密码
			if(code==0)
			{
				 requestResetPassword();
			}
			else
			{
				update_Money_Pass();
			}
			break;
		default:
			break;
		}
	}
	
	//修改密码
	private void requestResetPassword(){
		// The login password fields are not trimmed, so leading or trailing spaces count toward
		// length and equality.
		String old=oldPass.getText().toString();
		final String newPw=newPass1.getText().toString();
		String newPw2=newPass2.getText().toString();
		// The checks run in this order: any empty field, new equal to old, the two new entries
		// differing, old shorter than 6, then new shorter than 6. For example, old "12345" with
		// new "abcdef" typed twice passes the first three checks and fails on the old password's
		// length.
		if( old==null || newPw==null || newPw2==null ||
			(old!=null&&old.equals((""))) ||
			(newPw!=null&&newPw.equals((""))) ||
			(newPw2!=null&&newPw2.equals("")) ) {
			UiHelper.toast(this,"所有输入不能为空！");
		}else if(old.equals(newPw)){
			UiHelper.toast(this,"新密码不能与旧密码相同！");
		}else if (!newPw2.equals(newPw)){
			UiHelper.toast(this,"两次新密码输入不相同！");
		}else if(old.length()<6){
			UiHelper.toast(this, "请输入至少6位原密码！");
		}else if(newPw.length()<6 || newPw2.length()<6){
			UiHelper.toast(this,"请输入至少6位新密码！");
		}
		else {
			// ModifyPassword receives both copies of the new password, which are equal at this
			// point.
			final ModifyPassword request = new ModifyPassword(this, old, newPw,newPw2);
			Runnable callback = new Runnable() {
				public void run() {
					boolean isSuccess = request.isSuccessed();
					if (isSuccess) {
						UiHelper.toast(ResetPassWord.this, "登录密码修改成功 !");
						//更新缓存登录密码！
						SharedPreferences sp = JC258.getSharedPreferences();
						SharedPreferences.Editor edit = sp.edit();
						// The stored password is replaced with the new one and auto_login is set
						// to true, so later logins from preferences use the changed password.
						edit.putString("last_login_password",newPw);
						edit.putBoolean("auto_login", true);// 自动登录
						edit.commit();
						// The screen closes only on success; after a failure the form stays open
						// with its inputs.
						finish();
					}
				}
			};
			JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
					true, false);
			proxy.execute();
		}
	}
	
	//查询用户资料
	 private void getUserInfo(){
	        final GetProfileInfo request3 = new GetProfileInfo(this);
	        Runnable callback = new Runnable() {
	            public void run() {
	                    ProfileInfoEntity entity=request3.getProfileInfo();
	                    // A null profile leaves the screen unchanged.
	                    if(entity!=null){
	                        setData(entity);
	                    }
	
	            }
	        };
	        JcRequestProxy proxy=new JcRequestProxy(this,request3,callback,true,false);
	        proxy.execute();
	    }
	    private void setData(final ProfileInfoEntity profileInfoEntity){
	
	        //是否提示完善资料
	        if(profileInfoEntity.is_complete==0){
	        	 UiHelper.buildCustomAffirmDialog(this, "提示", "请先完善个人资料", new View.OnClickListener() {//取消
	             @Override
	             public void onClick(View v) {//关闭自己
	                 finish();
	             }
	         }, new View.OnClickListener() {//确定
	             @Override
	             public void onClick(View v) {//跳转到 完善资料
	            	 Intent intent2= new Intent(getApplicationContext(),CompleteAwardActivity.class);
	                 intent2.putExtra("user_name_key", profileInfoEntity.user_name);
	                 startActivity(intent2);
	                 finish();
	
	             }
	         });
	        }
	
	    }
   //修改 提现密码
   private void update_Money_Pass(){
	   
	   
	   // The withdrawal fields are trimmed; unlike the login branch, there is no minimum length
	   // and no check that the new password differs from the old one.
	   String oldPwd=oldPass.getText().toString().trim();
	   String newPwd=newPass1.getText().toString().trim();
	   String newPwddb=newPass2.getText().toString().trim();
	   
	   if(TextUtils.isEmpty(oldPwd))
	   {
		   Toast.makeText(getApplicationContext(), "请输入原提现密码", Toast.LENGTH_SHORT).show();
	   }
	   else if(TextUtils.isEmpty(newPwd))
	   {
		   Toast.makeText(getApplicationContext(), "请输入新提现密码", Toast.LENGTH_SHORT).show();
	   }
	   else if(TextUtils.isEmpty(newPwddb))
	   {
		   Toast.makeText(getApplicationContext(), "请再次输入新提现密码", Toast.LENGTH_SHORT).show();
	   }
	   else if(!newPwd.equals(newPwddb))
	   {
		  Toast.makeText(getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
	   }
	   else
	   {
		   
		   // The second entry is passed as the new password; it equals the first after the check
		   // above.
		   UpdatePwd(oldPwd, newPwddb);
		   
	   }
   }
   
   
   private void   UpdatePwd(String old_password,String password)
   {
	   final GetModifyProtectedPassword request6 = new GetModifyProtectedPassword(this, old_password,password);
       Runnable callback = new Runnable() {
           @Override
           public void run() {
        	   // On success a toast is shown and the screen closes; otherwise the form stays open.
        	   boolean isRuestOk =  request6.getIsRequestOk();
        	   if(isRuestOk)
        	   {
        		   Toast.makeText(getApplicationContext(), "提现密码修改成功！", Toast.LENGTH_SHORT).show();
			       finish();
        	   }
           }
       };
       JcRequestProxy proxy = new JcRequestProxy(this, request6, callback, true, false);
       proxy.execute();
   }
}
