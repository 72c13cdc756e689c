/*
 * Download source, expected size and hash used when verifying library files.
 */
package miteren.launch;

final class DownloadInfo {
	public String url;
	public long size = -1L;
	public byte[] hash;
}
