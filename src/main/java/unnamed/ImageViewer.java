/*
 * Applet that shows a loading screen while an image loads, then swaps in the viewer. init runs a
 * ViewerUpdater on the event dispatch thread. createGUI reads the config named by the "params"
 * parameter, builds a label and a progress bar, and starts an ImageLoader that reports to
 * propertyChange. Progress events advance the bar. "out of memory" and "failed" replace the bar
 * with a message. "loaded" calls addComponentsToPane, which builds the viewer from applet
 * parameters and the config.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Applet that loads an image and shows it together with the annotation tools.
 */
public class ImageViewer extends JApplet implements AWTEventListener, PropertyChangeListener {

	UrlConfig params;
	
	ScaledImage imageStore;
	
	JPanel loadingPanel;
	JLabel loadingLabel;
	JProgressBar progressBar;
	
	
	/**
	 * Blocks until the update has run. An exception thrown inside it, or an interrupt while
	 * waiting, is only printed.
	 */
	public void init() {
		// A host that calls init on the event dispatch thread gets the update there directly.
		if (SwingUtilities.isEventDispatchThread()) {
			new ViewerUpdater(this).run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(new ViewerUpdater(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Names other than the four handled here are ignored. The three flag events act only on a
	 * value equal to Boolean true, so false changes nothing.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if ("progress".equals(evt.getPropertyName())) {
			progressBar.setIndeterminate(false);
			// The new value is cast to Integer as a percentage, and the label shows it as, for
			// example, 42%.
			Integer progress = (Integer)evt.getNewValue();
			progressBar.setValue(progress);
			loadingLabel.setText(progress + "%");
		} else if ("out of memory".equals(evt.getPropertyName())) {
			if (evt.getNewValue().equals(true) ) {
				loadingPanel.remove(progressBar);
				loadingLabel.setText("Oops! Out of memory.");
				// Puts the advice text in the row the progress bar held, with the same 20-pixel
				// top gap.
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 1;
				gbc.insets = new Insets(20, 0, 0, 0);
				JTextArea advice = new JTextArea("If you have multiple viewers open you'll need to close the others and try again.\n\nOtherwise go back and try again, or quit your web browser and give it another shot.");
				advice.setOpaque(false);
				loadingPanel.add(advice, gbc);
				loadingPanel.repaint();
			}
		} else if ("failed".equals(evt.getPropertyName())) {
			if (evt.getNewValue().equals(true) ) {
				loadingPanel.remove(progressBar);
				loadingLabel.setText("Oops! Sorry, can't load the image.");
				loadingPanel.repaint();
			}
		} else if ("loaded".equals(evt.getPropertyName())) {
			if (evt.getNewValue().equals(true) ) {
				addComponentsToPane();
			}
		}
	}
	
	
	/**
	 * Prints each mouse event it receives and ignores every other kind.
	 */
	public void eventDispatched(AWTEvent event) {
		if (event instanceof MouseEvent) {
			MouseEvent mouseEvent = (MouseEvent)event;
			System.out.println("mouse event: " + mouseEvent);
		}
	}
	
	
	// Builds the loading screen and starts loading the image.
	void createGUI() {
		URL paramsUrl = getUrlParameter("params");
		params = new UrlConfig(paramsUrl);
		URL imageUrl = params.getUrl("image", getCodeBase());
		
		// The null layout is replaced by a GridBagLayout below before anything is added.
		loadingPanel = new JPanel(null);
		getContentPane().add(loadingPanel);
		
		Font font = new Font("SansSerif", Font.PLAIN, 36);
		loadingLabel = new JLabel("Loading image...");
		loadingLabel.setFont(font);
		loadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(400, 20));
		progressBar.setIndeterminate(true);
		
		loadingPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		loadingPanel.add(loadingLabel, gbc);
		
		gbc.gridy = 1;
		gbc.insets = new Insets(20, 0, 0, 0);
		loadingPanel.add(progressBar, gbc);
		
		imageStore = new ScaledImage();
		ImageLoader loader = new ImageLoader(imageStore, imageUrl);
		loader.addListener(this);
		loader.start();
	}
	
	
	/**
	 * Replaces the loading screen with a 2x2 grid. Row 0 holds the spacer and the messages. Row 1
	 * holds the viewer panel and the canvas, and only the canvas takes spare space.
	 */
	private void addComponentsToPane() {
		getContentPane().remove(loadingPanel);
		
		JPanel container = new JPanel(new GridBagLayout());
		
		// Author mode is on only when the author parameter is exactly "yes".
		boolean authorMode =
			"yes".equals(getParameter("author"));
		
		URL updateUrl = getUrlParameter("postUrl");
		String imgID = getParameter("imageId");
		String userID = getParameter("userId");
		
		URL annotationsUrl = params.getUrl("annotations", getCodeBase());

		Boolean measureParam = (Boolean)params.get("measure"); 
		// Measuring defaults to on when the config has no "measure" entry.
		boolean measureEnabled = Boolean.valueOf(measureParam != null ? measureParam : true);
		
		Number widthParam = (Number)params.get("width");
		// A missing width reaches the viewer panel as 0, and the units may be null.
		Double physicalWidth = widthParam != null ? widthParam.doubleValue() : null;
		double physicalWidthValue = physicalWidth != null ? physicalWidth : 0;
		String physicalUnits = params.getString("units");
		
		// The zoom limits default to 2 and 1200 when the config lacks them.
		int minZoom = params.getInt("minZoom", 2);
		int maxZoom = params.getInt("maxZoom", 1200);
		
		Spacer infoSpacer = new Spacer();
		MessagePanel messenger = new MessagePanel();
		ZoomScrollPane canvas = new ZoomScrollPane(imageStore, minZoom, maxZoom, messenger);
		// Annotations are loaded into the scroll pane's canvas before the viewer panel is built
		// around it.
		AnnotationLoader.load(annotationsUrl, canvas.getCanvas());
		ViewerPanel viewerPanel = new ViewerPanel(canvas, messenger, 120, physicalWidthValue, physicalUnits, measureEnabled, authorMode, updateUrl, imgID, userID);
		
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.LINE_START;
		
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		container.add(infoSpacer, gbc);
		
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.PAGE_START;
		gbc.insets = new Insets(0, 15, 0, 15);
		container.add(viewerPanel, gbc);
		
		// gbc is reused, so each field carries over unless reset. fill stays HORIZONTAL from the
		// messages cell until the canvas cell sets BOTH.
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10, 10, 10, 10);
		container.add(messenger, gbc);
		
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 10, 10);
		container.add(canvas, gbc);
		
		container.setBorder(new RaisedBorder(this));
		getContentPane().add(container);
		
		// getFitScale is read only after a validate has laid the canvas out at scale 1.0. The
		// second validate then lays out the fitted scale.
		canvas.setScale(1.0);
		validate();
		canvas.setScale(canvas.getFitScale());
		validate();
		
		// Recentering runs last, after the final layout.
		viewerPanel.getInfoPanel().recenter();
	}
	
	
	/**
	 * Returns null when the parameter is missing or empty, or does not form a valid URL.
	 */
	final URL getUrlParameter(String name) {
		return toUrl(getParameter(name));
	}
	
	
	private URL toUrl(String address) {
		URL url = null;
		
		if (address != null && ! "".equals(address)) {
			String path = address;
			if (path.startsWith("/")) {
				// relative to protocol and host
				String protocol = getCodeBase().getProtocol();
				// getPort is negative when the code base has no explicit port, and then no colon
				// is added.
				String domain = getCodeBase().getHost() + (getCodeBase().getPort() < 0 ? "" : ":" + getCodeBase().getPort());
				path = protocol + "://" + domain + path;
			} else if (! path.startsWith("http://") && ! path.startsWith("https://")) {
				// relative to the code base
				path = getCodeBase() + path;
			}
			
			try {
				url = new URL(path);
			} catch (MalformedURLException ex) {
				ex.printStackTrace();
			}
		}
		
		return url;
	}
	
}
