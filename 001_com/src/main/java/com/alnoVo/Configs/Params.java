package com.alnoVo.Configs;

public class Params {

    /** The app's one XXTEA key (16 bytes, as XxteaCipher requires); the stand-in server uses it too. */
    public static final String XXTEA_KEY = "alnoVoXxteaKey16";
}
