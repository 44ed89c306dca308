package com.fendedor.javafiles;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnection {

	public static boolean checkNetworkConnection(Context context){
		boolean  isConncted1=false,isConncted2=false,isConncted3=false;
		   ConnectivityManager connectivityManager;
		   NetworkInfo activeNetInfo,mWiFiNetInfo,mMobNetInfo;
		   connectivityManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		   try{
			   	activeNetInfo=connectivityManager.getActiveNetworkInfo();
			   	// No active network means nothing is connected, so the per-radio checks are
			   	// skipped and false is returned at once.
			   	if(activeNetInfo!=null){
			   	 isConncted1=activeNetInfo.isConnectedOrConnecting();
			   	}else{
			   		return false;
			   	}
			    // A device may lack a Wi-Fi or mobile radio; a missing one just counts as not connected
			    mWiFiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			    if(mWiFiNetInfo!=null){
			    	isConncted2=mWiFiNetInfo.isConnectedOrConnecting();
			    }
			    mMobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			    if(mMobNetInfo!=null){
			    	isConncted3=mMobNetInfo.isConnectedOrConnecting();
			    }
		   }catch(NullPointerException nullPtsext){
			   System.out.println(nullPtsext.getMessage());
		   }
	     // True if the active network or either the Wi-Fi or mobile network is connected or still
	     // connecting.
	     return isConncted1 || isConncted2 || isConncted3 ;
	}

}
