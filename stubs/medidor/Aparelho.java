package medidor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.LT_999.ConversaActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the phone that hosts the app, under Robolectric: it starts the launcher, taps
 * views, picks list, gallery and dialog items, presses back, runs the main looper while the app's
 * threads talk to the meter, opens the activities the app starts and closes the ones it finishes.
 */
public class Aparelho {
	final List<ActivityController<? extends Activity>> pilha = new ArrayList<>();
	/** What happened since it was last read: toasts and started intents that are not screens. */
	public final List<String> eventos = new ArrayList<>();
	int toasts;

	public Aparelho() {
		pilha.add(Robolectric.buildActivity(ConversaActivity.class).setup());
		anda();
	}

	public Activity tela() {
		return pilha.get(pilha.size() - 1).get();
	}

	public View vista(String id) {
		View v = tela().findViewById(tela().getResources().getIdentifier(id, "id", tela().getPackageName()));
		if (v == null)
			throw new IllegalArgumentException("no view " + id + " on this screen");
		return v;
	}

	public String texto(String id) {
		return ((TextView) vista(id)).getText().toString();
	}

	/** Taps a view; one that is off takes no touch, as on a phone. */
	public void toca(String id) {
		View v = vista(id);
		if (!v.isEnabled())
			throw new IllegalStateException(id + " is off: the touch does nothing");
		v.performClick();
		anda();
	}

	/** Picks item n of the dialog on screen, or else of the screen's list or gallery. */
	public void escolhe(int n) {
		AlertDialog dialogo = dialogo();
		if (dialogo != null) {
			shadowOf(dialogo).clickOnItem(n);
		} else {
			AdapterView<?> lista = lista(tela().getWindow().getDecorView());
			if (lista == null)
				throw new IllegalArgumentException("no list on this screen");
			lista.performItemClick(lista.getAdapter().getView(n, null, lista), n, n);
		}
		anda();
	}

	public void volta() {
		tela().onBackPressed();
		anda();
	}

	/** Runs the app for ms milliseconds, or until the condition holds; says whether it held. */
	public boolean espera(BooleanSupplier condicao, long ms) {
		long fim = System.currentTimeMillis() + ms;
		while (true) {
			anda();
			if (condicao.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > fim)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Runs what is due on the main looper, opens started screens and closes finished ones. */
	public void anda() {
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			Class<? extends Activity> classe = classe(i);
			if (classe == null) {
				Intent alvo = i.getParcelableExtra(Intent.EXTRA_INTENT);
				eventos.add("started " + i.getAction() + (alvo == null ? "" : ": " + alvo.getType() + " "
						+ alvo.getStringExtra(Intent.EXTRA_TEXT) + " " + alvo.getParcelableExtra(Intent.EXTRA_STREAM)));
				continue;
			}
			pilha.get(pilha.size() - 1).pause().stop();
			pilha.add(Robolectric.buildActivity(classe, i).setup());
		}
		for (int k = pilha.size() - 1; k >= 0; k--) {
			if (!pilha.get(k).get().isFinishing())
				continue;
			boolean topo = k == pilha.size() - 1;
			ActivityController<? extends Activity> c = pilha.remove(k);
			if (topo)
				c.pause();
			c.stop().destroy();
			if (topo && !pilha.isEmpty())
				pilha.get(pilha.size() - 1).restart().resume();
		}
		shadowOf(Looper.getMainLooper()).idle();
		for (; toasts < ShadowToast.shownToastCount(); toasts++)
			eventos.add("toast " + ShadowToast.getTextOfLatestToast());
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classe(Intent i) {
		try {
			return i.getComponent() == null ? null
					: (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	AlertDialog dialogo() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getListView() != null)
				return (AlertDialog) d;
		return null;
	}

	static AdapterView<?> lista(View v) {
		if (v instanceof AdapterView && v.isShown())
			return (AdapterView<?>) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> a = lista(((ViewGroup) v).getChildAt(i));
				if (a != null)
					return a;
			}
		return null;
	}

	/** The screen as text: activity, each visible view with its text or picture, a dialog's items. */
	public String descreve() {
		if (pilha.isEmpty())
			return "[app closed]";
		StringBuilder s = new StringBuilder("[" + tela().getClass().getSimpleName() + "]\n");
		descreve(tela().getWindow().getDecorView(), s);
		AlertDialog d = dialogo();
		if (d != null) {
			s.append("  dialog ").append(shadowOf(d).getTitle()).append(":");
			for (int i = 0; i < d.getListView().getCount(); i++)
				s.append(" ").append(i).append("=").append(d.getListView().getItemAtPosition(i));
			s.append('\n');
		}
		return s.toString();
	}

	void descreve(View v, StringBuilder s) {
		if (!v.isShown())
			return;
		String nome = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
		String figura = null;
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null)
			figura = recurso(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
		else if (v instanceof Button && v.getBackground() != null)
			figura = recurso(shadowOf(v.getBackground()).getCreatedFromResId());
		if (nome != null && (v instanceof TextView || figura != null))
			s.append("  ").append(nome).append(v.isEnabled() ? "" : " (off)").append(": ")
					.append(v instanceof TextView ? ((TextView) v).getText().toString().replace("\r\n", " / ") : "")
					.append(figura == null ? "" : " <" + figura + ">").append('\n');
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			for (int i = 0; i < l.getCount(); i++)
				s.append("    ").append(i).append(l.isItemChecked(i) ? " [x] " : " ")
						.append(String.valueOf(l.getItemAtPosition(i)).replace("\r\n", " / ")).append('\n');
		} else if (v instanceof AdapterView) {
			s.append("  ").append(nome).append(": ").append(((AdapterView<?>) v).getCount()).append(" items\n");
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				descreve(((ViewGroup) v).getChildAt(i), s);
		}
	}

	String recurso(int id) {
		return (id >>> 24) == 0x7f ? tela().getResources().getResourceEntryName(id) : null;
	}
}
