/*
 * Shows the details of an available app update, passed in as a serializable "soft" extra, and on
 * confirm starts a background download service. onCreate builds the message from the version name,
 * the size and one localized set of release notes, and finishes at once if the extra is missing or
 * null. The confirm button checks the soft object, network access and mounted external storage in
 * turn. It then passes the download URL and a fixed target path under external storage to the
 * service in a bundle, and closes.
 */
package com.galnera.light;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galnera.light.config.Config;
import com.galnera.light.download.DownloadFileService;
import com.galnera.light.soft.Soft;
import com.galnera.light.soft.SoftNote;
import com.galnera.light.view.ToastDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

//版本更新查询Activity类
public class UpdateActivity extends Activity {
  private Button sure,cancel;                                         //声明升级按钮与取消按钮
  private TextView content;                                           //声明更新内容提示栏
  private Soft soft;                                                  //声明软件存储对象
	
	//软件更新Activity加载执行方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);                               //执行父成员的onCreate方法
		setContentView(R.layout.update_dialog);                           //设置资源布局界面
		
		sure=(Button) findViewById(R.id.sure);                            //获取升级按钮
		sure.setOnClickListener(new View.OnClickListener() {              //为升级按钮方法设置点击监听
			
			@Override
			public void onClick(View arg0) {
				// Nothing happens on a null soft, although onCreate already finishes in that case.
				if(soft!=null){
					if(Config.isNetWork(UpdateActivity.this)){
						if(Environment.getExternalStorageState().equals(  //判断存储器是否已经挂载
						    		 android.os.Environment.MEDIA_MOUNTED)){
						   //开启 DownloadFileService的intent意图
						   Intent newintent=new Intent(UpdateActivity.this,DownloadFileService.class);    
						   Bundle bundle=new Bundle();                    //存放下载软件的url地址
						   bundle.putString("url", soft.getUrl());        //将url地址传入到bundle字串
						   //存放下载软件的路径
						   String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/ColorfulLight/Download/ColorfulLight.apk";
						   bundle.putString("path", path);                //将下载路径传入到bundle字串
						   newintent.putExtras(bundle);                   //设置intent的附加数据
						   UpdateActivity.this.startService(newintent);   //开启后台升级下载服务
						   ToastDialog.show(UpdateActivity.this, getString(R.string.download_start), Toast.LENGTH_SHORT);
						   UpdateActivity.this.finish();                  //结束升级提示Activity
						}else{
							ToastDialog.show(UpdateActivity.this, getString(R.string.sd_empty_download), Toast.LENGTH_SHORT);
						}
				  }else{
					ToastDialog.show(UpdateActivity.this, getResources().getString(R.string.net_fail), Toast.LENGTH_SHORT);
					}
				}				
			}
		});
		cancel=(Button) findViewById(R.id.cancel);                       //获取取消更新按钮
		cancel.setOnClickListener(new View.OnClickListener() {           //为取消更新按钮绑定监听
			
			@Override
			public void onClick(View arg0) {
				UpdateActivity.this.finish();
			}
		});
		content=(TextView) findViewById(R.id.content);                   //获取更新版本内容提示栏
		if(getIntent().hasExtra("soft")){                               
			soft=(Soft) getIntent().getSerializableExtra("soft");        //获取soft类型的附加数据
			if(soft!=null){
				String str=getString(R.string.NewVersion)+soft.getVersionName()+"\n";
				str=str+getString(R.string.TargetSize)+soft.getSize()+"\n";
				String lan=Locale.getDefault().getLanguage();
				String country=Locale.getDefault().getCountry();
				// Builds a language-country tag; for example, language "zh" and country "CN" give
				// "zh-CN".
				lan=lan+"-"+country;
				SoftNote note=null;
				// Scans the notes in list order and takes the first whose name equals either the
				// bare language or the language-country tag. With notes named "zh-CN" then "zh",
				// the "zh-CN" entry wins for that locale because it comes first.
				for(int i=0;i<soft.getNotes().size();i++){
					SoftNote sn=soft.getNotes().get(i);
					if(sn!=null&&sn.getName()!=null){
						if(sn.getName().equals(Locale.getDefault().getLanguage())){
							note=sn;
							break;
						}
						if(sn.getName().equals(lan)){
							note=sn;
							break;
						}
					}
				}
				// Falls back to the first note set when no name matches, so some notes appear
				// whenever any exist.
				if(note==null&&soft.getNotes().size()>0)
					note=soft.getNotes().get(0);
				if(note!=null){
					// Each note line is appended after its own newline, and because the size line
					// already ends in one, a blank line separates the header text from the notes.
					for(int i=0;i<note.getNotes().size();i++){
						String s=note.getNotes().get(i);
						str=str+"\n"+s;
					}
				}
				content.setText(str);
			}else{
				finish();	
			}
				
		}else{
			finish();
		}
	}
	
	//本Activity的后台暂停方法
	@Override
	public void onPause() {
		try{
			MobclickAgent.onPageEnd(getLocalClassName());
			MobclickAgent.onPause(this);
		}catch(Exception e){
			
		}
		super.onPause();
	}
	
	//本Activity的后台加载方法
	@Override
	public void onResume() {
		super.onResume();
		try{
			MobclickAgent.onPageStart(getLocalClassName());
			MobclickAgent.onResume(this);
		}catch(Exception e){
			
		}		
	}
}
