/*
 * Gathers a snapshot of the device into one DeviceInfo: screen size, locale, last known location,
 * SIM and phone identifiers, network type, CPU ABI, OS version, model, root status and time zone.
 * Each gather step writes its own fields into the builder held by the instance. collect runs those
 * steps in turn, then adds the build-level fields and calls build. Where a system service is
 * missing or a read fails, most fields fall back to the string "Unknown" instead of throwing.
 */
package com.welretia.tuttidata.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.welretia.tuttidata.constant.SimOperator;
import com.welretia.tuttidata.data.sub.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;

/**
 * 辅助类 - 用于收集设别信息
 *
 */
public class DeviceInfoCollector {

    //应用程序上下文
    private Context context;
    //构建器实例
    private DeviceInfo.DeviceInfoBuilder builder;

    /**
     * The builder is created once here, so one collector fills a single builder through all of its
     * gather steps.
     */
    public DeviceInfoCollector(Context context) {
        this.context = context;
        this.builder = DeviceInfo.builder();
    }

    /**
     * 收集信息方法
     */
    public DeviceInfo collect() {
        // The gather steps write disjoint builder fields, so their order does not change the
        // result.
        gatherScreenAndLocaleInfo();
        gatherLocationInfo();
        gatherTelephonyInfo();
        gatherNetworkInfo();

        // The time zone uses the short name for standard time, since daylight is false, so a zone
        // gives the same text all year.
        builder.cpuArchitecture(getCpuArchitecture())
                .osVersion(Build.VERSION.RELEASE)
                .phoneModel(Build.MODEL)
                .root(isRoot())
                .timeZone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));

        return builder.build();
    }

    private void gatherScreenAndLocaleInfo() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics ();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;

        String language = context.getResources().getConfiguration().locale.getLanguage();
        String country = context.getResources().getConfiguration().locale.getCountry();
        
        // Resolution is width then height, e.g. "1080*1920". The language joins language and
        // country, so a China Chinese locale gives country "CN" and language "zh_CN".
        builder.resolution(screenWidth + "*" + screenHeight)
                .country(country)
                .language(language + "_" + country);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void gatherTelephonyInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "Unknown";
        String subscriberId = "Unknown";

        // Without the telephony service, all four SIM and identifier fields are set to "Unknown"
        // so none is left unset.
        if (telephonyManager == null) {
            builder.simOperator("Unknown")
                    .simOperatorCode("Unknown")
                    .deviceId("Unknown")
                    .subscriberId("Unknown");
            return;
        }

        // The SIM operator code is stored raw and also mapped to a readable operator name through
        // SimOperator.
        String simOperatorCode = telephonyManager.getSimOperator();
        builder.simOperatorCode(simOperatorCode)
                .simOperator(SimOperator.fromCode(simOperatorCode).getStr());

        // subscriberId needs no reset in the catch, because a throw from either call leaves it at
        // its initial "Unknown".
        try {
            deviceId = telephonyManager.getDeviceId();
            subscriberId = telephonyManager.getSubscriberId();
        } catch(SecurityException e) {
            // 任一读取失败时两项均记为未知
            deviceId = "Unknown";
        }

        builder.deviceId(deviceId)
            .subscriberId(subscriberId);
    }

    private void gatherNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            builder.netType("Unknown");
            return;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The Wi-Fi MAC is recorded only when the active network is Wi-Fi; otherwise that builder
        // field is not set at all.
        if (networkInfo != null && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            builder.wifiMacAddress(wifiInfo.getMacAddress());
        }
        
        // netType is the active network's type name, such as "WIFI" or "MOBILE", or "Unknown" when
        // there is no active network.
        builder.netType(networkInfo != null ? networkInfo.getTypeName() : "Unknown");
    }

    @SuppressLint("MissingPermission")
    private void gatherLocationInfo() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        
        if (locationManager == null) {
            builder.location("Unknown");
            return;
        }
        
        // GPS is tried first, and the network provider only when GPS gives no fix. Exceptions are
        // swallowed so that a missing permission or provider just moves on to the next source.
        Location location = null;
        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch(SecurityException | IllegalArgumentException e) {}
        if (location == null) {
            try {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch(SecurityException | IllegalArgumentException ex) {}
        }
        
        if (location == null) {
            builder.location("Unknown");
            return;
        }
        
        // Longitude comes before latitude, e.g. "116.4:39.9".
        builder.location(location.getLongitude() + ":" + location.getLatitude());
    }

    private String getCpuArchitecture() {
        // Below API 21 only the single Build.CPU_ABI exists; from API 21 on, the first and most
        // preferred entry of SUPPORTED_ABIS is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return Build.CPU_ABI;
        } else {
            return Build.SUPPORTED_ABIS[0];
        }
    }

    /**
     * Reports root when an su file exists in /system/bin or /system/xbin and its listing shows
     * owner execute or setuid; the first match returns true.
     */
    private boolean isRoot() {
        File file = null;
        final String kSuSearchPaths[] = { "/system/bin/", "/system/xbin/" };
        for (int i = 0; i < kSuSearchPaths.length; i++) {
            file = new File(kSuSearchPaths[i] + "su");
            if (file != null && file.exists() && isCanExecute(kSuSearchPaths[i] + "su")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs ls -l on the path and reads the first output line, whose fourth character is the owner
     * execute slot: 's' for "-rwsr-xr-x", 'x' for "-rwxr-xr-x". An IOException or a line shorter
     * than four characters yields false, and the process is destroyed on every path.
     */
    private boolean isCanExecute(String filePath) {
        java.lang.Process process = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + filePath);
            BufferedReader in = null;
            String str = null;
            if (process != null) {
                in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                if ((str = in.readLine()) != null && str.length() >= 4) {
                    char flag = str.charAt(3);
                    if (flag == 's' || flag == 'x')
                        return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(process != null) {
                process.destroy();
            }
        }
        return false;
    }
}
