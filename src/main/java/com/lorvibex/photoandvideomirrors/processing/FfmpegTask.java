package com.lorvibex.photoandvideomirrors.processing;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs one ffmpeg command as a process and reports the percent of the video done, read from the
 * time= stamps that ffmpeg prints as it encodes.
 */
public class FfmpegTask extends AsyncTask<String, Integer, Void> {

	/**
	 * What the screen that starts the task hears of it, on the UI thread.
	 */
	public interface ProcessListener {
		void onProcessStart();

		void onProgress(int totalFiles, int processedImages, int percent);

		void onProcessFinished(String outputPath);
	}

	private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

	private final ProcessListener listener;
	/**
	 * Milliseconds of the input video; 0 when unknown, and then no progress is reported.
	 */
	private final int durationMs;
	private String[] command;
	private String outputPath;

	public FfmpegTask(Context context, ProcessListener listener, int durationMs) {
		this.listener = listener;
		this.durationMs = durationMs;
	}

	public void setCommand(String[] command) {
		this.command = command;
	}

	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}

	@Override
	protected void onPreExecute() {
		listener.onProcessStart();
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			// ffmpeg ends its progress lines with a carriage return, so the output is split on
			// both line ends.
			Reader reader = new InputStreamReader(process.getInputStream());
			StringBuilder line = new StringBuilder();
			int c;
			while ((c = reader.read()) != -1) {
				if (c == '\r' || c == '\n') {
					reportTime(line);
					line.setLength(0);
				} else {
					line.append((char) c);
				}
			}
			reportTime(line);
			process.waitFor();
		} catch (IOException e) {
			// The listener still hears that the run has ended.
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	private void reportTime(CharSequence line) {
		Matcher m = TIME.matcher(line);
		if (durationMs > 0 && m.find()) {
			double ms = (Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
					+ Double.parseDouble(m.group(3))) * 1000;
			publishProgress((int) Math.min(100, ms * 100 / durationMs));
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		listener.onProgress(1, 1, values[0]);
	}

	@Override
	protected void onPostExecute(Void result) {
		listener.onProcessFinished(outputPath);
	}
}
