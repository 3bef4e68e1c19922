// Stand-in for Simple Voice Chat's API (host); the client gets this, the server a VoicechatServerApi.
package de.maxhenkel.voicechat.api;

public interface VoicechatApi {
}
