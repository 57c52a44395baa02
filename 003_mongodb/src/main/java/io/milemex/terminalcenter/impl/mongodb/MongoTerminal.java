/*
 * Maps one document of the terminals collection to a mutable holder whose fields the Spring Data
 * MongoDB mapper fills, then converts it into an API Terminal through toTerminal; the indexed
 * remoteAddress field is the key that the store operations look documents up by.
 */
package io.milemex.terminalcenter.impl.mongodb;

import io.milemex.terminalcenter.api.Terminal;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "terminals")
public class MongoTerminal {
    
    
    /**
     * Document id, generated by MongoDB when the upsert inserts a new document; toTerminal never
     * copies it.
     */
    @Id
    String id;
    /**
     * 租户ID
     */
    String tenantId;
    /**
     * 应用ID
     */
    String clientId;
    /**
     * 设备ID
     */
    String deviceId;
    /**
     * 设备所运行平台，具体说明参见{@link Terminal.DevicePlatform}
     */
    String devicePlatform;
    /**
     * 由协议、主机和端口组成的远程地址，用作查询条件
     */
    @Indexed
    String remoteAddress;
    /**
     * 远程连接终端
     */
    String remoteEndpoint;
    /**
     * 远程连接状态
     */
    Terminal.RemoteState remoteState;
    /**
     * 经由网关转发的设备接入地址
     */
    String accessEndpoint;
    /**
     * 设备接入状态
     */
    Terminal.AccessState accessState;
    /**
     * 该终端连接的建立时间
     */
    long createTime;

    /**
     * The stored createTime becomes the terminal's refresh time, and remoteAddress is left out
     * because store derives it again from remoteEndpoint.
     */
    Terminal toTerminal() {
        return Terminal.newBuilder().tenantId(tenantId)
                .clientId(clientId).deviceId(deviceId)
                .devicePlatform(devicePlatform)
                .remoteEndpoint(remoteEndpoint)
                .remoteState(remoteState)
                .accessEndpoint(accessEndpoint)
                .accessState(accessState)
                .refreshAt(createTime)
                .build();
    }
}
