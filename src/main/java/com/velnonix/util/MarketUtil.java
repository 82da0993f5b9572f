package com.velnonix.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketUtil {  
	/**
	 * 获取市場包名
	 * */
	public static ArrayList <String> getMarketPackages(Context ctx){
        ArrayList <String> marketPkg = new ArrayList <String>();
        // A null context or no matches gives an empty list, never null.
        if(ctx == null){
            return marketPkg;
        }
        Intent localIntent = new Intent();
        localIntent.setAction(Intent.ACTION_MAIN);
        localIntent.addCategory(Intent.CATEGORY_APP_MARKET);
        // 通过查询，获得所有ResolveInfo对象.
        List<ResolveInfo> resolveinfoList = ctx.getPackageManager().queryIntentActivities(localIntent, 0);
        if(resolveinfoList ==null || resolveinfoList.size()==0){
        	return marketPkg;
        }
        // Package names are not deduplicated, so a store with two matching activities appears
        // twice.
        for(int i = 0,l=resolveinfoList.size();i < l;i++ ){
        	//某些获取不到包名的，下面做了异常捕获
            String pkgName = "";
            try {
            	pkgName = resolveinfoList.get(i).activityInfo.packageName;
			} catch (Exception e) {
				e.printStackTrace();
			}  
            if(!TextUtils.isEmpty(pkgName)){
            	marketPkg.add(pkgName);
            }
      }
	  return marketPkg;
	}
	/** 获取已安装的商城包名*/
	public static ArrayList <String> filterInstalledMarkets(Context ctx ,ArrayList<String> marketPackages){
        ArrayList <String> installedMarkets = new ArrayList <String>();
        if(ctx == null || marketPackages==null){
            return installedMarkets;
        }
        if(marketPackages.size()==0){
            return installedMarkets;
        }
        // 获得所有已安装应用的PackageInfo对象.
        List<PackageInfo> packageInfolist = ctx.getPackageManager().getInstalledPackages(0);
        // Output keeps input order; the break stops at the first installed match, but a name
        // repeated in the input is added once per repeat, so [a, b, a] with only a installed gives
        // [a, a].
        for(int i = 0,li=marketPackages.size();i < li;i++ ){
            for(int j = 0,lj=packageInfolist.size();j < lj;j++){
                //某些获取不到包名的，下面做了异常捕获
                String pkgName = "";
                String marketPkgName = marketPackages.get(i);
                try {
					pkgName = packageInfolist.get(j).applicationInfo.packageName;
				} catch (Exception e) {
					e.printStackTrace();
				}
                if(!TextUtils.isEmpty(pkgName) && pkgName.equals(marketPkgName)){
                    installedMarkets.add(pkgName);
                    break;
                }
            }
        }
        return installedMarkets;
    }
	/** 商城商品详情页 currentMarketPackageName:当前安装的市场包名，有可能为空的，可以为空 */
	public static void openMarketDetail(Context context,String appPackageName,String currentMarketPackageName){
		//判断应用市场地址
		if(MarketUtil.getMarketPackages(context).size() == 0){
			ToastUtil.show(context, "未检测到相关应用商城");
		}else{
			try{
			    // An empty appPackageName does nothing. Without currentMarketPackageName the
			    // system picks the handler; NEW_TASK lets a non-Activity context start it, and any
			    // exception from startActivity is printed and dropped.
			    if(!TextUtils.isEmpty(appPackageName)){
				    Uri uri = Uri.parse("market://details?id=" + appPackageName); 
				    // 指定应用市场跳转包名
				    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				    if(!TextUtils.isEmpty(currentMarketPackageName)){
				        intent.setPackage(currentMarketPackageName);
				    }
				    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    context.startActivity(intent);
			    }
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
		}
	}
}
