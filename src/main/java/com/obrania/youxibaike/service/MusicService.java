/*
 * Empty subclass exposing the base music service under this app's package.
 */
package com.obrania.youxibaike.service;

import com.example.threelibrary.service.BaseMusicService;

public class MusicService extends BaseMusicService {

}
