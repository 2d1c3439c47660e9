package Support;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Test support: a fresh install folder per test JVM, trapped exits and answered dialogs. */
public final class CL_TestSupport
{
	private static volatile Integer exitCode = null;

	private CL_TestSupport() {}

	/** Copies the install folder of the repo (src/) to a fresh folder and points the program and Preferences at it */
	public static File install()
	{
		try
		{
			Locale.setDefault(Locale.ENGLISH);
			Path dir = Files.createTempDirectory(new File("target").getAbsoluteFile().toPath(), "install-");
			for (String sub : new String[] {"XML", "Images", "Temp", "Upgrade"})
				try (Stream<Path> files = Files.walk(new File("src", sub).toPath()))
				{
					for (Path p : (Iterable<Path>) files::iterator)
					{
						if (p.toString().endsWith(".bak") || p.toString().endsWith(".wav") || p.endsWith("PARAMETERS3.XML"))
							continue;
						Path to = dir.resolve(new File("src").toPath().relativize(p));
						if (Files.isDirectory(p))
							Files.createDirectories(to);
						else
							Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString());
			CL_Application.DEFAULT_JAR = dir.toString() + File.separator;
			return dir.toFile();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Runs the code with System.exit trapped: the status it exited with, or null */
	public static Integer exitStatus(Runnable _code)
	{
		trapExit();
		exitCode = null;
		try
		{
			_code.run();
		}
		catch (ExitTrapped e)
		{
		}
		untrapExit();
		return exitCode;
	}

	/** Waits for a System.exit made on any thread (after trapExit), null on time-out */
	public static Integer awaitExit(long _lMillis) throws InterruptedException
	{
		long end = System.currentTimeMillis() + _lMillis;
		while (exitCode == null && System.currentTimeMillis() < end)
			Thread.sleep(50);
		untrapExit();
		return exitCode;
	}

	/** Lets System.exit end the JVM again, as surefire needs at the end */
	@SuppressWarnings("removal")
	public static synchronized void untrapExit()
	{
		System.setSecurityManager(null);
	}

	@SuppressWarnings("removal")
	public static synchronized void trapExit()
	{
		exitCode = null;
		if (System.getSecurityManager() instanceof ExitTrap)
			return;
		System.setSecurityManager(new ExitTrap());
	}

	/**
	 * Watches for a visible dialog that shows textPart, then types input into its first text field
	 * (when not null) and clicks its button labelled buttonText (null: closes it). Completes with
	 * the dialog's texts, or null after 30 s.
	 */
	public static CompletableFuture<String> answer(String _sTextPart, String _sButtonText, String _sInput)
	{
		return watch(w -> {
			String texts = w instanceof Dialog ? texts(w) + " " + ((Dialog) w).getTitle() : "";
			if (!texts.contains(_sTextPart))
				return null;
			try { Thread.sleep(300); } catch (InterruptedException e) { return null; }
			SwingUtilities.invokeLater(() -> {
				JTextComponent field = find(w, JTextComponent.class, null);
				if (_sInput != null && field != null)
					field.setText(_sInput);
				if (_sButtonText == null)
					w.dispose();
				else
					find(w, AbstractButton.class, _sButtonText).doClick();
			});
			return texts;
		});
	}

	/** Answers the next file chooser with the file, or cancels it when _file is null */
	public static CompletableFuture<String> chooseFile(File _file)
	{
		return watch(w -> {
			JFileChooser chooser = find(w, JFileChooser.class, null);
			if (chooser == null)
				return null;
			SwingUtilities.invokeLater(() -> {
				if (_file == null)
					chooser.cancelSelection();
				else
				{
					chooser.setSelectedFile(_file);
					chooser.approveSelection();
				}
			});
			return chooser.getDialogTitle();
		});
	}

	/** Polls the showing windows on a daemon thread until the handler takes one (a non-null result) or 30 s pass */
	private static CompletableFuture<String> watch(java.util.function.Function<Window, String> _handler)
	{
		CompletableFuture<String> result = new CompletableFuture<>();
		Thread t = new Thread(() -> {
			long end = System.currentTimeMillis() + 30000;
			while (System.currentTimeMillis() < end)
			{
				for (Window w : Window.getWindows())
				{
					String taken = w.isShowing() ? _handler.apply(w) : null;
					if (taken != null)
					{
						result.complete(taken);
						return;
					}
				}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
			result.complete(null);
		});
		t.setDaemon(true);
		t.start();
		return result;
	}

	/** The showing window of the class, waited for up to the time given */
	public static <T extends Window> T window(Class<T> _type, long _lMillis) throws InterruptedException
	{
		long end = System.currentTimeMillis() + _lMillis;
		do
		{
			for (Window w : Window.getWindows())
				if (_type.isInstance(w) && w.isShowing())
					return _type.cast(w);
			Thread.sleep(50);
		}
		while (System.currentTimeMillis() < end);
		return null;
	}

	/** A text of LANGUAGES.XML in the language of the run */
	public static String text(int _iID)
	{
		return CL_Translations.translateByID(_iID, CL_Application.m_sLang);
	}

	/** Builds the main window in English as CL_Application.start does, and opens it with Demo */
	public static CL_Controller mainWindow() throws Exception
	{
		CL_Parameters.set("LANG", "ENG");
		new CL_Application().start();
		String sDemo = CL_Translations.translateByID(18, "ENG");
		for (int i = 0; i < 200 && !CL_Application.m_controller.isShowing(); i++)
		{
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Dialog)
					for (AbstractButton b : buttons(w))
						if (b.getText() != null && b.getText().endsWith(sDemo))
							click(b);
			Thread.sleep(50);
		}
		return CL_Application.m_controller;
	}

	/** The menu item of the window whose text starts with the given one */
	public static JMenuItem menuItem(CL_Controller _controller, String _sTextStart)
	{
		for (int m = 0; m < _controller.getJMenuBar().getMenuCount(); m++)
			for (Component c : _controller.getJMenuBar().getMenu(m).getMenuComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(_sTextStart))
					return (JMenuItem) c;
		return null;
	}

	/** Waits for every running thread of the program's class ending with the name (createSummarizeThread, ...) */
	public static void awaitThreads(String _sClassSuffix) throws InterruptedException
	{
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().endsWith(_sClassSuffix))
				t.join(60000);
	}

	public static java.util.List<AbstractButton> buttons(Container _c)
	{
		java.util.List<AbstractButton> al = new java.util.ArrayList<>();
		for (Component c : _c.getComponents())
		{
			if (c instanceof AbstractButton)
				al.add((AbstractButton) c);
			if (c instanceof Container)
				al.addAll(buttons((Container) c));
		}
		return al;
	}

	/** The button whose text (or tooltip) is the given one, searched in the container's tree */
	public static AbstractButton button(Container _c, String _sText)
	{
		return find(_c, AbstractButton.class, _sText);
	}

	/** Clicks a button on the event thread and waits until its listeners ran */
	public static void click(AbstractButton _button)
	{
		try
		{
			SwingUtilities.invokeAndWait(_button::doClick);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/** The texts of the labels, text components, option panes and buttons of a container */
	public static String texts(Container _c)
	{
		StringBuilder sb = new StringBuilder();
		for (Component c : _c.getComponents())
		{
			if (c instanceof JLabel)
				sb.append(((JLabel) c).getText()).append(' ');
			if (c instanceof JTextComponent)
				sb.append(((JTextComponent) c).getText()).append(' ');
			if (c instanceof AbstractButton)
				sb.append(((AbstractButton) c).getText()).append(' ');
			if (c instanceof JOptionPane && ((JOptionPane) c).getMessage() instanceof String)
				sb.append(((JOptionPane) c).getMessage()).append(' ');
			if (c instanceof Container)
				sb.append(texts((Container) c));
		}
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	public static <T> T find(Container _c, Class<T> _type, String _sText)
	{
		for (Component c : _c.getComponents())
		{
			if (_type.isInstance(c) && (_sText == null || (c instanceof AbstractButton
					&& (_sText.equals(((AbstractButton) c).getText()) || _sText.equals(((AbstractButton) c).getToolTipText())))))
				return (T) c;
			if (c instanceof Container)
			{
				T t = find((Container) c, _type, _sText);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** An Error, so that the program's own catch (Exception) blocks cannot go on past a trapped exit */
	private static class ExitTrapped extends Error
	{
		private static final long serialVersionUID = 1L;
	}

	@SuppressWarnings("removal")
	private static class ExitTrap extends SecurityManager
	{
		@Override
		public void checkPermission(Permission _perm) {}

		@Override
		public void checkExit(int _iStatus)
		{
			exitCode = _iStatus;
			throw new ExitTrapped();
		}
	}
}
