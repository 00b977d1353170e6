/*
 * Collects task list actions and returns them ordered by tab. It also reads the current user's id
 * and the last selected tab from the session.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.model.UserInformation;
import br.com.pelveria.util.JsfUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

public abstract class BaseCollectionTaskListAction implements IBaseCollectionTaskListAction {
	
	@Inject
	private UserInformation userInformation;
	
	private final List<BaseListTaskAction> listTaskAction = new ArrayList<>(); 
	
	@Override
	public Collection<? extends BaseListTaskAction> getListTaskAction() {	
		// A new list is built on each call. Ties in getOrderTab keep insertion order because
		// sorting an ordered stream is stable.
		return 	listTaskAction
				.stream()
				.sorted(Comparator.comparingInt(IBaseListTaskAction::getOrderTab))
				.collect(Collectors.toList());		
	}
	
	@Override
	public void addListTaskAction(BaseListTaskAction baseListTaskAction) {
		this.listTaskAction.add(baseListTaskAction);
	}

	@Override
	public String getIdUser() {
		return userInformation.get().getId().toString();
	}

	@Override
	public Integer getLastTab() {		
		Integer tab = ((Integer) JsfUtils.getAttributeSession("session.task.tab"));
		// A missing or zero session value falls back to the first tab. For example, null or 0
		// gives 1, and 3 gives 3.
		if(tab == null || tab == 0){
			return 1;
		}
		return tab;
	}
}
