import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Runs the send on a separate thread, since opening the connection and sending block.
 */
public final class SmsSender implements Runnable {
private MessageConnection messageconnection;
	public String body, address;// tin nhắn và địa chỉ nhắn.

	/**
	 Gửi tin nhắn(body)
	 */
	public SmsSender(String Body, String Address) {
		body = Body;
		address = Address;
	}

	public final void run() {
		try {
			// The same address is used both to open the client connection and as the message
			// destination.
			messageconnection = (MessageConnection) Connector.open(address);
			// khởi tạo tin nhắn cho lớp.
			TextMessage message = (TextMessage) messageconnection.newMessage("text");
			// địa chỉ gửi~.
			message.setAddress(address);
			// nội dung tin nhắn~
			message.setPayloadText("PDS " + body);
			// bắt đầu gửi.
			messageconnection.send(message);
			System.out.println("PDS " + body);

			if (messageconnection != null) {
				messageconnection.close();
			}
		} catch (SecurityException sex) {
			// xử lý lỗi không có quyền gửi tin nhắn.
			System.out.println(sex.toString());
		} catch (IOException e) {
			// xử lý lỗi trong quá trình gửi.
			e.printStackTrace();
		}
	}
}
