/*
 * Fetches this app's ad configuration by package name and passes it to ADManager, using a copy
 * stored by DataManager when one exists. GetMessage must run first, because it creates m_data and
 * sets the static PackageName that GetSwitch reuses. With no stored file, the trimmed package name
 * is uploaded. The reply is saved unless it is "package no exits", and it is forwarded either way.
 * Switch requests forward the reply, or "error" on failure, to CallBackSwitchMessage.
 */
package com.welretia.ad;

import android.content.Context;
import android.util.Log;

import com.welretia.getparameters.WelretiaHttp;
import com.welretia.getparameters.DataManager;
import com.welretia.getparameters.HttpListener;
import com.welretia.getparameters.SwitchHttpListener;

public class GetParameters {
    private static String TAG = "ADManager";
    private static DataManager m_data;
    public void GetMessage(Context context) {
        m_data = new DataManager();
        GetPackageName(context);
    }
    /**
     * If bb does not occur, lastIndexOf gives -1 and substring throws. For example, "com.a.b.vivo"
     * cut at "." gives "com.a.b".
     */
    private String subStrLast(String aa,String bb){//截取最后一个bb前的符串
        aa = aa.substring(0,aa.lastIndexOf(bb));
        return aa;
    }
    static  String  PackageName = "";
    //获取参数
    private void GetPackageName(final Context context) {
        final String oldMessage = m_data.load(context);
        //检测是否已保存数据
        PackageName = context.getPackageName();
        // The channel suffix is cut whether or not data is saved, because GetSwitch reads it later.
        if(PackageName != null) {
            Log.d(TAG, "当前包名==" + PackageName);
                // For example, "com.x.game.nearme.gamecenter" becomes "com.x.game".
                if(PackageName.contains(".nearme.gamecenter")) {  //渠道包名处理
                    PackageName = subStrLast(PackageName,".nearme.gamecenter");
                } else if (PackageName.contains("baidu") || PackageName.contains("tthd") || PackageName.contains("jinli") || PackageName.contains("coolpad") || PackageName.contains("vivo") || PackageName.contains("lenovo") || PackageName.contains("m4399")){
                    PackageName = subStrLast(PackageName,".");
                    Log.d(TAG,"截取后的包名=="+PackageName);
                }
        }
        if (oldMessage.equals("No File")) {
            if(PackageName != null) {
            WelretiaHttp.getInstance().Upload(context, PackageName, new HttpListener() {
                @Override
                public void Response(String message) {

                    try {
                        if(!message.equals("package no exits")) {  //判断包名是否已在后台配置
                        m_data.save(context,message);
                            Log.d(TAG,"数据已保存");
                        }else {
                            Log.d(TAG,"没有配置包名");
                        }
                        // The raw reply is passed on even when the package is not configured, so
                        // ADManager receives both cases.
                        ADManager.getInstance().CallBackMessage(message, context);
                    } catch (Exception e) {
                        Log.e(TAG,"数据保存出错=="+e);
                    }
                }
                @Override
                public void Failure(String message) {
                Log.e(TAG,"Http请求失败 请检查网络设置:"+message);
                // Nothing is saved on failure, so the next launch finds no file and makes the
                // request again.
                ADManager.getInstance().CallBackMessage("network error", context);
                }
            });
        } else {Log.e(TAG,"包名获取错误");}
        }else {Log.d(TAG,"已存在本地数据");
            // No request is made on this path; only the stored message is delivered.
            ADManager.getInstance().CallBackMessage(oldMessage,context);
        }
    }
    /**
     * Relies on PackageName having been set and trimmed by an earlier GetMessage call.
     */
    public void GetSwitch(Context context,String Channel) {
        Message(context,PackageName,Channel);
    }
    private void Message(final Context context,String PackageName,String Channel){
        WelretiaHttp.getInstance().GetSwitch(context,PackageName,Channel,new SwitchHttpListener() {
            @Override
            public void Response(String message) {
                try {
                    Log.d(TAG,"开关请求成功:"+message);
                    ADManager.getInstance().CallBackSwitchMessage(message);
                } catch (Exception e) {
                    Log.e(TAG,"开关回调出错=="+e);
                }
            }

            @Override
            public void Failure(String message) {
            Log.e(TAG,"开关请求失败");
                // Any failure is reported as the single string "error"; the failure message itself
                // is not forwarded.
                ADManager.getInstance().CallBackSwitchMessage("error");
            }
        });
    }
}
