/*
 * Runs SFTPUtil against an embedded SSH server on the loopback address, whose SFTP file system is
 * rooted at a temporary folder. One test connects, uploads into a directory that does not exist
 * yet and checks the file on disk. The other shows that a failed connect, and an upload made
 * without connecting, both throw.
 */
package com.torveVan.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.Test;

public class SFTPUtilTest {

	@Test
	public void uploadsIntoDirectoriesItCreates() throws Exception {
		Path root = Files.createTempDirectory("sftp-root");
		File local = File.createTempFile("upload", ".txt");
		Files.write(local.toPath(), "hello".getBytes("UTF-8"));

		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		// Port 0 lets the system pick a free port, which is read back through getPort.
		sshd.setPort(0);
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		sshd.setPasswordAuthenticator((user, password, session) -> "ftp".equals(user) && "secret".equals(password));
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
		sshd.start();
		try {
			SFTPUtil sftp = new SFTPUtil();
			sftp.connect("127.0.0.1", sshd.getPort(), "ftp", "secret");
			// The target is missing before the upload, so the true afterwards shows upload created
			// both levels.
			assertFalse(sftp.checkDirs("/in/day1"));
			sftp.upload("/in/day1", local.getPath());
			assertTrue(sftp.checkDirs("/in/day1"));
			sftp.disconnect();
		} finally {
			sshd.stop(true);
		}
		// The remote path maps onto the virtual root, and the file keeps its local name.
		assertEquals("hello", new String(Files.readAllBytes(root.resolve("in/day1/" + local.getName())), "UTF-8"));
	}

	@Test
	public void failuresReachTheCaller() throws Exception {
		// Binding and then closing the socket yields a port with nothing listening, so the connect
		// attempt is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		File local = File.createTempFile("upload", ".txt");

		assertThrows(RuntimeException.class, () -> new SFTPUtil().connect("127.0.0.1", closed.getLocalPort(), "ftp", "secret"));
		// This instance never connected, so the upload has no session to use and fails.
		assertThrows(RuntimeException.class, () -> new SFTPUtil().upload("/in", local.getPath()));
	}
}
