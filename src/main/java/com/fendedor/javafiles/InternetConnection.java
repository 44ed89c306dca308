/*
 * Reports whether the device has a usable network by asking the system ConnectivityManager about
 * the active network, then Wi-Fi and mobile. It returns true if any one of them is connected or
 * connecting.
 */
package com.fendedor.javafiles;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnection {

	public static boolean checkNetworkConnection(Context context){
		boolean  isActiveConnected=false,isWiFiConnected=false,isMobileConnected=false;
		   ConnectivityManager connectivityManager;
		   NetworkInfo activeNetInfo,mWiFiNetInfo,mMobNetInfo;
		   connectivityManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		   try{
			   	activeNetInfo=connectivityManager.getActiveNetworkInfo();
			   	if(activeNetInfo!=null){
			   	 isActiveConnected=activeNetInfo.isConnectedOrConnecting();
			   	}else{
			   		// With no active network it returns false at once, without checking Wi-Fi or
			   		// mobile.
			   		return false;
			   	}
			    // A device may lack a Wi-Fi or mobile radio; a missing one just counts as not connected
			    mWiFiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			    if(mWiFiNetInfo!=null){
			    	isWiFiConnected=mWiFiNetInfo.isConnectedOrConnecting();
			    }
			    mMobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			    if(mMobNetInfo!=null){
			    	isMobileConnected=mMobNetInfo.isConnectedOrConnecting();
			    }
		   }catch(NullPointerException nullPtsext){
			   System.out.println(nullPtsext.getMessage());
		   }
	     // After a caught NullPointerException, only the flags set before it count, so a failure
	     // partway through can still give true.
	     return isActiveConnected || isWiFiConnected || isMobileConnected ;
	}

}
