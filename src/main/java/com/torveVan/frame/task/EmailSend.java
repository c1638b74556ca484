/*
 * Sends one message over SMTP, reading host, port, sender and optional login from context
 * properties on every call and building a new JavaMail Session each time. The subject and body are
 * encoded as UTF-8, and the body goes out as HTML or plain text. The method returns true or
 * throws; it never returns false.
 */
package com.torveVan.frame.task;

import com.torveVan.frame.config.CustomizedPropertyPlaceholderConfigurer;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.springframework.stereotype.Component;

/**
 * 发送邮件：SMTP服务器为配置mail.host/mail.port，发件人为mail.from；配置了mail.user时以mail.user/mail.password登录
 */
@Component
public class EmailSend {

	/**
	 * 发送一封邮件给to(多个地址以逗号分隔)；html为true时内容按HTML发送。发送失败时抛出MessagingException
	 */
	public boolean sendMail(String subject, String content, boolean html, String to) throws MessagingException {
		String user = (String) CustomizedPropertyPlaceholderConfigurer.getContextProperty("mail.user");
		Properties props = new Properties();
		props.put("mail.smtp.host", CustomizedPropertyPlaceholderConfigurer.getContextProperty("mail.host"));
		props.put("mail.smtp.port", CustomizedPropertyPlaceholderConfigurer.getContextProperty("mail.port"));
		// A null or empty mail.user turns SMTP auth off, and the same flag picks the
		// Transport.send overload below, so the two stay consistent.
		boolean login = user != null && !"".equals(user);
		props.put("mail.smtp.auth", String.valueOf(login));

		MimeMessage message = new MimeMessage(Session.getInstance(props));
		message.setFrom(new InternetAddress((String) CustomizedPropertyPlaceholderConfigurer.getContextProperty("mail.from")));
		// InternetAddress.parse splits a comma-separated list and throws AddressException, which
		// is a MessagingException, on a malformed address.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		message.setSubject(subject, "UTF-8");
		if (html) {
			message.setContent(content, "text/html;charset=UTF-8");
		} else {
			message.setText(content, "UTF-8");
		}
		if (login) {
			Transport.send(message, user, (String) CustomizedPropertyPlaceholderConfigurer.getContextProperty("mail.password"));
		} else {
			Transport.send(message);
		}
		return true;
	}
}
