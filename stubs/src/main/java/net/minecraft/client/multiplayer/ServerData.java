// Stand-in for Minecraft's entry of a multiplayer server: the address as the player entered it.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String ip;

    public ServerData(String ip) {
        this.ip = ip;
    }
}
