/*
 * Empty subclass exposing the base X5 preload service under this app's package.
 */
package com.obrania.youxibaike.service;

import com.example.threelibrary.service.BasePreLoadX5Service;

public class PreLoadX5Service extends BasePreLoadX5Service {

}
